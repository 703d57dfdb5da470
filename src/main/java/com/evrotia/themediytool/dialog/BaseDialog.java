/*
 * Base for the app's dialogs: it builds a GoBaseDialogView, looks up its title, description,
 * image, input and button views, and lets subclasses shape it. The constructor runs initViews,
 * installs the view, then calls the subclass's setupContent, where the subclass picks which parts
 * to show before setting any text or listener. Text, color and listener setters act only on views
 * that are currently visible, so calls on a hidden view are silently dropped. show and dismiss add
 * and remove the dialog in DialogManager, each guarded by the activity's state.
 */
package com.evrotia.themediytool.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.themediytool.R;
import com.evrotia.themediytool.utils.DisplayUtils2;

public abstract class BaseDialog extends Dialog {

    /**
     * Root view built in initViews; every view field below is looked up in it, and findViewById
     * yields null for an id it lacks, which is why each setter checks for null.
     */
    protected GoBaseDialogView contentView;

    protected ImageView topImage;
    protected TextView titleText;
    protected ImageView closeImage;
    protected ImageView leftImage;
    protected TextView descriptionText;
    protected Button cancelButton;
    protected Button okButton;

    protected EditText inputEdit;
    protected LinearLayout inputLayout;
    protected RelativeLayout errorLayout;

    protected ViewGroup topImageLayout;
    protected ViewGroup contentLayout;
    protected ViewGroup customLayout;
    protected Activity activity;
    /**
     * Read from the ok button's pressed text color resource; SimpleDialog reuses it for its cancel
     * button.
     */
    protected int okTextColor;

    /**
     * initViews and setupContent run inside this constructor, before a subclass's own field
     * initializers and constructor body run, so overrides of setupContent and createCustomView
     * must not rely on subclass fields.
     */
    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
        setContentView(contentView);
        setupContent();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtils2.getScreenHeight();
        if (!DisplayUtils2.isPortrait()) {
            layoutParams.width = DisplayUtils2.getScreenWidth();
        }
        getWindow().setAttributes(layoutParams);
    }

    private void initViews() {
        // requestWindowFeature must be called before a content view is set, which is why initViews
        // runs before setContentView in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the content view's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentView = new GoBaseDialogView(activity);

        // init ui
        topImage = (ImageView) contentView.findViewById(R.id.dialog_top_image);
        closeImage = (ImageView) contentView.findViewById(R.id.dialog_close_img);
        leftImage = (ImageView) contentView.findViewById(R.id.ad_dialog_left_content_img);
        titleText = (TextView) contentView.findViewById(R.id.ad_dialog_content_title);
        descriptionText = (TextView) contentView.findViewById(R.id.ad_dialog_content_description);
        cancelButton = (Button) contentView.findViewById(R.id.dialog_cancel_button);
        okButton = (Button) contentView.findViewById(R.id.dialog_ok_button);
        okTextColor = activity.getResources()
                .getColor(R.color.base_dialog_ok_button_pressed_text_color);

        inputEdit = (EditText) contentView.findViewById(R.id.edit_input_edittext);
        inputLayout = (LinearLayout) contentView.findViewById(R.id.edit_input_edittext_layout);
        errorLayout = (RelativeLayout) contentView.findViewById(R.id.edit_input_error);

        topImageLayout = (ViewGroup) contentView.findViewById(R.id.top_img_layout);
        contentLayout = (ViewGroup) contentView.findViewById(R.id.content_layout);
        customLayout = (ViewGroup) contentView.findViewById(R.id.custom_layout);
        // createCustomView returns null by default, so the custom layout stays empty unless a
        // subclass overrides it.
        if (createCustomView() != null) {
            customLayout.addView(createCustomView());
        }
    }

    /**
     * Hook for subclasses to supply a view for customLayout; it runs during construction.
     */
    public View createCustomView() {
        return null;
    }

    /**
     * Called once from the constructor after the views are found and the content view is set; set
     * visibility here first, then text and listeners, since the setters skip hidden views.
     */
    public abstract void setupContent();

    protected void setInputVisible(boolean visibility) {
        if (inputLayout != null) {
            int visibilityMode = visibility ? View.VISIBLE : View.GONE;
            inputLayout.setVisibility(visibilityMode);
        }
    }

    protected void setTopImageVisible(boolean visibility) {
        if (topImage != null) {
            int visibilityMode = visibility ? View.VISIBLE : View.GONE;
            topImage.setVisibility(visibilityMode);
        }
    }

    /**
     * @param visibility
     *            set dialog close button visible or gone.
     */
    public void setCloseVisible(boolean visibility) {
        if (closeImage != null) {
            int visibilityMode = visibility ? View.VISIBLE : View.GONE;
            closeImage.setVisibility(visibilityMode);
            contentView.invalidate();
        }
    }

    public void setLeftImageVisible(boolean visibility) {
        if (leftImage != null) {
            int visibilityMode = visibility ? View.VISIBLE : View.GONE;
            leftImage.setVisibility(visibilityMode);
            contentView.invalidate();
        }
    }

    public void setAdMarkVisible(boolean visibility) {
        if (visibility) {
            if (titleText != null) {
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // minimum size before the mark is placed left of the title.
                Drawable adIcon = activity.getResources().getDrawable(
                        R.mipmap.dialogs_ad_mark);
                adIcon.setBounds(0, 0, adIcon.getMinimumWidth(), adIcon.getMinimumHeight());
                titleText.setCompoundDrawables(adIcon, null, null, null);
            }
        } else {
            if (titleText != null) {
                // Clears all four compound drawables of the title, not only the ad mark.
                titleText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    protected void setTitleVisible(boolean visibility) {
        if (titleText != null) {
            int visibilityMode = visibility ? View.VISIBLE : View.GONE;
            titleText.setVisibility(visibilityMode);
        }
    }

    protected void setDescriptionVisible(boolean visibility) {
        if (descriptionText != null) {
            int visibilityMode = visibility ? View.VISIBLE : View.GONE;
            descriptionText.setVisibility(visibilityMode);
        }
    }

    public void setTitleText(int resId) {
        // A no-op unless the title is visible, so calling setTitleVisible(false) first makes this
        // call do nothing.
        if (titleText != null && titleText.getVisibility() == View.VISIBLE) {
            titleText.setText(resId);
        }
    }

    public void setTitleText(CharSequence text) {
        if (titleText != null && titleText.getVisibility() == View.VISIBLE) {
            titleText.setText(text);
        }
    }

    public void setDescription(int resId) {
        if (descriptionText != null && descriptionText.getVisibility() == View.VISIBLE) {
            descriptionText.setText(resId);
        }
    }

    public void setDescription(CharSequence text) {
        if (descriptionText != null && descriptionText.getVisibility() == View.VISIBLE) {
            descriptionText.setText(text);
        }
    }

    /**
     * @param resId set ok button text.
     */
    public void setOkText(int resId) {
        // Like every setter below, a hidden button keeps its old text, color or listener.
        if (okButton != null && okButton.getVisibility() == View.VISIBLE) {
            okButton.setText(resId);
        }
    }

    public void setOkTextColor(int color) {
        if (okButton != null && okButton.getVisibility() == View.VISIBLE) {
            okButton.setTextColor(color);
        }
    }

    public void setCancelText(int resId) {
        if (cancelButton != null && cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.setText(resId);
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        if (cancelButton != null && cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.setOnClickListener(cancelListener);
        }
    }

    public void setOkListener(View.OnClickListener okListener) {
        if (okButton != null && okButton.getVisibility() == View.VISIBLE) {
            okButton.setOnClickListener(okListener);
        }
    }

    @Override
    public void show() {
        // The dialog is added to DialogManager only when it is actually shown.
        if (activity == null || !activity.isFinishing()) { // 判断activity是否销毁
            super.show();
            DialogManager.getInstance().addDialog(this);
        }
    }

    @Override
	public void dismiss() {
        // Dismiss is skipped only once the activity is destroyed and its windows are gone (before
        // API 17, which can't tell, while it is finishing).
        if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !activity.isDestroyed()
                : !activity.isFinishing())) { // 判断activity是否销毁
            super.dismiss();
            // When dismiss is skipped, the dialog stays registered in DialogManager.
            DialogManager.getInstance().removeDialog(this);
        }
	}
}
