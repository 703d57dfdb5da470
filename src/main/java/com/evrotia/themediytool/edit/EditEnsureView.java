/*
 * Shows a confirmation page for one theme: a sharp preview image over a blurred copy of the same
 * image, a title bar, and a button that applies the theme. show() takes the EditItemInfo from its
 * data. For type 1 it uses the thumbnail or the first preview in the package. For other types it
 * reads the theme config and asks ImageLoader for the first preview entry, and this view's
 * onLoadingComplete fills both images. The button applies the theme file through ThemeExporter
 * when the launcher package is installed and VersionManager reports it compatible; otherwise it
 * opens a download dialog. The back key returns to the local main page.
 */
package com.evrotia.themediytool.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLButton;
import com.go.gl.widget.GLImageView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeContainer;
import com.evrotia.themediytool.ThemeExporter;
import com.evrotia.themediytool.ThemeViewContainer;
import com.evrotia.themediytool.VersionManager;
import com.evrotia.themediytool.blur.BitmapBlurContent;
import com.evrotia.themediytool.blur.GLBlurView;
import com.evrotia.themediytool.dialog.SimpleDialog;
import com.evrotia.themediytool.guide.GuideCallback;
import com.evrotia.themediytool.iconloader.PreviewEntry;
import com.evrotia.themediytool.iconloader.ThemeConfig;
import com.evrotia.themediytool.iconloader.ThemePackageLoader;
import com.evrotia.themediytool.imageloader.ThemeDiyScheme;
import com.evrotia.themediytool.statistics.DiyStatistics;
import com.evrotia.themediytool.utils.AppUtils;
import com.evrotia.themediytool.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class EditEnsureView extends GLFrameLayout implements GLView.OnClickListener, ThemeContainer, ImageLoadingListener {

    private GLBlurView coverImage;
    private EditTitleView titleView;
    private GLImageView imageView;
    private GLButton button;
    /**
     * Set by show() from the first EditItemInfo in its data. onClick reads its file path, and its
     * name is kept in themeName.
     */
    EditItemInfo themeData;
    String themeName;
    /**
     * Config of the package being shown, stored by the non-type-1 branch of show().
     */
    private ThemeConfig themeConfig;

    public EditEnsureView(Context context) {
        super(context);
        initViews();
    }

    public EditEnsureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        // Inflates the layout into this frame, so the findViewById calls below search this view's
        // own children.
        GLLayoutInflater inflater = GLLayoutInflater.from(mContext);
        inflater.inflate(R.layout.edit_ensure_view, this);

        coverImage = (GLBlurView) findViewById(R.id.edit_ensure_cover_image);
        titleView = (EditTitleView) findViewById(R.id.edit_ensure_title);
        imageView = (GLImageView) findViewById(R.id.edit_ensure_image);
        button = (GLButton) findViewById(R.id.edit_ensure_button);
        GLRelativeLayout.LayoutParams buttonParams = (GLRelativeLayout.LayoutParams) button.getLayoutParams();
        GLRelativeLayout.LayoutParams imageParams = (GLRelativeLayout.LayoutParams) imageView.getLayoutParams();
        // margins are scaled from a 1920px-high layout
        int topMargin = (int) (DisplayUtils.screenHeight * 1f * 30f / 1920f);
        // These are truncated when cast to int. On a 1280px-high screen the three margins come to
        // 20, 30 and 40 px.
        int buttonTopMargin = (int) (DisplayUtils.screenHeight * 1f * 45f / 1920f);
        int buttonBottomMargin = (int) (DisplayUtils.screenHeight * 1f * 60f / 1920f);
        // The preview takes whatever height is left after the status bar, the two fixed dp bands
        // and the three margins. Its width is then derived from that height.
        int imageHeight = DisplayUtils.screenHeight - GlobalState.getScreenHelper().getStatusBarHeight()
                - DisplayUtils.dipToPx(53.0F)
                - DisplayUtils.dipToPx(40.0F)
                - topMargin - buttonTopMargin - buttonBottomMargin;
        imageParams.topMargin = topMargin;
        imageParams.height = imageHeight;
        // preview keeps a 744:1323 aspect ratio
        imageParams.width = (int) (imageHeight * 1f * 744f / 1323f);
        // Layout is requested after the params change so that the new size takes effect. For
        // example, a 1000px height gives a width of 1000*744/1323 ≈ 562.4, cast to 562.
        imageView.requestLayout();
        buttonParams.topMargin = buttonTopMargin;
        buttonParams.bottomMargin = buttonBottomMargin;
        button.requestLayout();
        // Both the image and the button send clicks to onClick, but only the button's id is acted
        // on there.
        imageView.setOnClickListener(this);
        button.setOnClickListener(this);

        titleView.setMoreIcon(R.drawable.edit_ensure_share_button_select);
        // The more icon in the title bar uses the share selector drawable. Title actions go to a
        // listener that holds this view.
        titleView.setActionListener(new EditTitleActionListener(this));
    }

    /**
     * The same bitmap feeds both the blurred backdrop and the sharp preview. A null bitmap, or
     * views not yet looked up, leaves both images as they were.
     */
    private void setCoverBitmap(Bitmap bitmap) {
        if (bitmap == null || coverImage == null || imageView == null) {
            return;
        }
        BitmapBlurContent content = new BitmapBlurContent();
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // With SRC_IN the filter colour is kept only where the bitmap has alpha. The blur layer is
        // therefore drawn as that colour, shaped by the bitmap's alpha.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#19000000"), PorterDuff.Mode.SRC_IN));
        content.setDrawable(drawable);
        coverImage.setContent(content);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onClick(GLView v) {
        switch (v.getId()) {
            case R.id.edit_ensure_button:
                // Each failing check opens the same download dialog, but with its own title and
                // message strings.
                if (AppUtils.isPackageInstalled(mContext, "com.gau.go.launcherex")) {
                    if (VersionManager.isGoLauncherCompatible()) {
                        // Applies the theme by its file path, then reports a statistic tagged with
                        // the theme name.
                        ThemeExporter.applyTheme(GlobalState.getAppContext(), themeData.getFilePath());
                        DiyStatistics.report("", "i000_diy", themeName);
                    } else {
                        showDownloadDialog(mContext.getString(R.string.dialog_golauncher_incompatible_title),
                                mContext.getString(R.string.dialog_golauncher_incompatible_message));
                    }
                } else {
                    showDownloadDialog(mContext.getString(R.string.dialog_golauncher_not_found_title),
                            mContext.getString(R.string.dialog_golauncher_not_found_message));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show(boolean isShown, boolean animation, Object... data) {
        // Visibility is set first, so a call that hides the page, or one with null data, changes
        // only visibility.
        super.setVisible(isShown);
        if (isShown && data != null) {
            // Cleared before the search so that a theme from an earlier call is not reused. If no
            // EditItemInfo is found, the method returns and the title and images stay as they
            // were.
            themeData = null;
            for (Object obj : data) {
                if (obj instanceof EditItemInfo) {
                    themeData = (EditItemInfo) obj;
                    break;
                }
            }
            if(themeData == null) return;
            themeName = themeData.getName();
            titleView.setActionsVisible(true);
            // Type 1 prefers the stored thumbnail. Without one, it takes the first preview
            // ThemePackageLoader returns for the file path. A null or empty list returns at once,
            // before the title is set.
            if (1 == themeData.getType()) {
                if (themeData.getThumbnail() != null) {
                    setCoverBitmap(themeData.getThumbnail());
                } else if (themeData.getFilePath() != null) {
                    ArrayList<BitmapDrawable> bitmaps = ThemePackageLoader.getInstance().loadPreviews(-1L, themeData.getFilePath(), null, false);
                    if (bitmaps == null || bitmaps.isEmpty()) return;
                    BitmapDrawable bitmapDrawable = bitmaps.get(0);
                    if (bitmapDrawable != null) {
                        setCoverBitmap(bitmapDrawable.getBitmap());
                    }
                }
            } else {
                // Builds "<filePath>?entryName=<dir>/<fileName>" for the first preview entry. For
                // example, "/x/t.zip", "pre" and "a.png" give "/x/t.zip?entryName=pre/a.png". It
                // wraps that in the ZIP scheme and loads it with this view as listener, so the
                // cover appears later in onLoadingComplete.
                themeConfig = ThemePackageLoader.getInstance().getConfig(themeData.getFilePath());
                if (themeConfig != null) {
                    ArrayList<PreviewEntry> entries = themeConfig.getPreviews();
                    if (entries != null && entries.size() > 0) {
                        PreviewEntry entry = entries.get(0);
                        if (entry != null && entry.dir != null) {
                            StringBuilder buffer = new StringBuilder();
                            buffer.append(themeData.getFilePath()).append("?").append("entryName")
                                    .append("=").append(entry.dir).append(File.separator).append(entry.fileName);
                            ImageLoader.getInstance().loadImage(
                                    ThemeDiyScheme.ZIP.wrap(buffer.toString()), this);
                        }
                    }
                }
            }
            // Reached by both branches unless one returned early.
            titleView.setTitle(themeName);
        }
    }

    @Override
    public void setView(ThemeViewContainer viewController) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back jumps to the local main page without animation and consumes the key. Every other
        // key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                GlobalState.getPresenter().showPage(R.id.custom_id_local_main, false);
                return true;
        }
        return false;
    }

    @Override
    public int getLayer() {
        // Identifies this page to the page presenter by its layer id.
        return R.id.custom_id_edit_ensure;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public boolean isSameContainer(ThemeContainer container) {
        // Never treats another container as the same one.
        return false;
    }

    @Override
    public void setGuide(GuideCallback callback) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Receives the preview requested in show(). Failure and cancel do nothing, so the previous
        // images remain.
        setCoverBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    /**
     * Each time the dialog is shown a statistic is reported. OK and cancel are handled by
     * listeners that receive both this view and the dialog.
     */
    private void showDownloadDialog(String title, String description) {
        SimpleDialog dialog = new SimpleDialog(GlobalState.getActivity());
        dialog.setTopImageShown(false);
        dialog.setTitleShown(true);
        dialog.setTitleText(title);
        dialog.setDescription(description);
        dialog.setOkText(R.string.dialog_download);
        dialog.setCancelText(R.string.dialog_cancel);
        dialog.setCancelListener(new DialogDismissListener(this, dialog));
        dialog.setOkListener(new MarketOpenListener(this, dialog));
        dialog.show();
        DiyStatistics.report("", "guide_gl_f000", "");
    }

    /**
     * Package-visible and titleless. OK goes to DeleteConfirmListener and cancel to
     * DialogCancelListener, each given this view and the dialog.
     */
    final void showDeleteDialog() {
        SimpleDialog dialog = new SimpleDialog(GlobalState.getActivity());
        dialog.setTopImageShown(false);
        dialog.setTitleShown(false);
        dialog.setDescription(R.string.dialog_delete_theme);
        dialog.setOkText(R.string.dialog_delete);
        dialog.setCancelText(R.string.dialog_cancel);
        dialog.setCancelListener(new DialogCancelListener(this, dialog));
        dialog.setOkListener(new DeleteConfirmListener(this, dialog));
        dialog.show();
    }
}
