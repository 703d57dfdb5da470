/*
 * Hosts the local theme list, its edit and create buttons, an empty-content view and a darkening
 * mask. The constructor inflates the layout, registers this view with LocalThemeManager and calls
 * loadThemes. loadThemes runs LoadThemesTask on a background thread under dataLock, and
 * ApplyThemesTask then updates the package-visible views on the main thread. When the view is not
 * on screen the load is deferred through pendingRefresh until a visibility change shows it. While
 * LocalThemeManager reports running, the first touch down stops it instead of reaching the
 * children.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLTextView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.DisplayUtils;

import java.util.List;

/**
 * Container view of local theme management
 * 
 */
public class GLLocalContainerView extends GLFrameLayout {

	private GLView containerLayout;
	private GLView backMask;
	private GLView createBtn;
	GLView editBtn;
	GLView noContentView;

	private GLTextView titleText;

	GLLocalThemeListView themeList;
	List<ThemeInfo> themes;

	/**
	 * Held by LoadThemesTask while it fills themes, so two overlapping loads write the list one
	 * after the other.
	 */
	Object dataLock = new Object();

	public GLLocalContainerView(Context context) {
		this(context, null);
	}

	public GLLocalContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		containerLayout = GLLayoutInflater.from(mContext).inflate(
				R.layout.local_manage_container_layout, null);
		addView(containerLayout);

		LocalThemeManager.getInstance().setContainer(this);
		// Init views
		initViews();
		// Load themes
		loadThemes();
	}

	/**
	 * Shows the progress indicator and loads on a background thread only when the view is on
	 * screen; otherwise it only sets pendingRefresh.
	 */
	public void loadThemes() {
		if (isShown()) {
			GlobalState.getPresenter().showProgress(true);
			ThreadManager.executeAsync(new LoadThemesTask(this));
		} else {
			pendingRefresh = true;
		}
	}

	/**
	 * Set when a load was requested while hidden; cleared once onVisibilityChanged has rerun the
	 * load.
	 */
	private boolean pendingRefresh;

	@Override
	protected void onVisibilityChanged(GLView view, int visibility) {
		// loadThemes runs before the flag is cleared; because the view is shown at that point, it
		// takes the async branch and does not set the flag again.
		if (isShown() && pendingRefresh) {
			loadThemes();
			pendingRefresh = false;
		}
	}

	private void initViews() {

		backMask = findViewById(R.id.back_mask);
		backMask.setDrawingCacheEnabled(false);

		themeList = (GLLocalThemeListView) findViewById(R.id.theme_list);

		noContentView = findViewById(R.id.no_content_view);

		// One listener instance serves both the edit and create buttons.
		EditContainerClickListener clickListener = new EditContainerClickListener(
				this);
		// Buttons
		editBtn = findViewById(R.id.edit_btn);
		// The cast requires the edit button's layout params to be FrameLayout.LayoutParams; the
		// margin is changed on the existing params object.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editBtn.getLayoutParams();
		params.bottomMargin = DisplayUtils.dipToPx(26.0f);
		editBtn.setOnClickListener(clickListener);

		createBtn = findViewById(R.id.create_btn);
		createBtn.setOnClickListener(clickListener);

		
		titleText = (GLTextView) findViewById(R.id.title_text);
		SpannableString ss = new SpannableString("DIYTheme");
		TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.local_title_diy);
		// The span covers characters 0 to 3, the first three letters of the title.
		ss.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		titleText.setText(ss);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch down while running is consumed here and stops the manager, so the children never
		// see that gesture.
		if (LocalThemeManager.getInstance().isRunning()
				&& ev.getAction() == MotionEvent.ACTION_DOWN) {
			LocalThemeManager.getInstance().notifyStopped();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setThemes(List<ThemeInfo> themes) {
		if (themeList != null) {
			themeList.setThemes(themes);
		}
	}

	/**
	 * Maps alpha 0..1 to an alpha byte 0..190 over black. Example: 0.5 gives 95 = 0x5f, so
	 * #5f000000; 0.02 gives 3, padded to 03. An alpha above about 1.35, or a negative one, yields
	 * more than two hex digits, and the parseColor exception is caught, leaving the background
	 * unchanged.
	 */
	public void setMaskAlpha(float alpha) {
		if (backMask != null) {
			String alphaStr = Integer.toHexString((int) (alpha * 190));
			// The alpha byte needs two hex digits
			if (alphaStr.length() < 2) {
				alphaStr = "0" + alphaStr;
			}
			try {
				backMask.setBackgroundColor(Color.parseColor("#" + alphaStr
						+ "000000"));
			} catch (Exception e) {

			}
		}
	}
}
