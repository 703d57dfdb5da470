/*
 * Slide-in side menu with three entries: tapping a new entry highlights its icon, hides the menu
 * with a slide and, for the first two entries, fills the shared edit list from ThemeDataManager
 * and reports an index to the listener. setMenuVisible sets visibility, optionally plays a
 * horizontal slide and always reports the change to the guide callback, so setGuideController must
 * be called before the menu is first shown or hidden. When the view has no size yet, the slide is
 * deferred through pendingSlide until onLayout. setEditListView is needed before the first or
 * second entry is tapped.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeDataManager;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.guide.GuideCallback;

import java.util.List;

public class GLEditMenuContainer extends GLLinearLayout implements GLView.OnClickListener {
	private GLLinearLayout wallpaperLayout;
	private GLLinearLayout iconLayout;
	private GLLinearLayout decorationLayout;
	private GLImageView wallpaperImage;
	private GLImageView iconImage;
	private GLImageView decorationImage;
	private GLLinearLayout selectedLayout;
	private IndexListener menuListener;
	private GuideCallback guideController;
	private GLThemeEditListView editListView;
	/**
	 * Set when an animated show or hide is requested before layout; onLayout consumes it once and
	 * plays the slide that matches the visibility at that moment.
	 */
	private boolean pendingSlide;

	public GLEditMenuContainer(Context context) {
		this(context, null);
	}
	
	public GLEditMenuContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public void setEditListView(GLThemeEditListView editListView) {
		this.editListView = editListView;
	}
	
	public void initViews() {
		GLLayoutInflater.from(mContext)
			.inflate(R.layout.gl_edit_menu_container, this);
		
		wallpaperLayout = (GLLinearLayout) findViewById(R.id.gl_edit_menu_wallpaper_layout);
		iconLayout = (GLLinearLayout) findViewById(R.id.gl_edit_menu_icon_layout);
		decorationLayout = (GLLinearLayout) findViewById(R.id.gl_edit_menu_decoration_layout);
		wallpaperImage = (GLImageView) findViewById(R.id.gl_edit_menu_wallpaper);
		iconImage = (GLImageView) findViewById(R.id.gl_edit_menu_icon);
		decorationImage = (GLImageView) findViewById(R.id.gl_edit_menu_decoration);
		
		wallpaperLayout.setOnClickListener(this);
		iconLayout.setOnClickListener(this);
		decorationLayout.setOnClickListener(this);
		
		// The first entry starts as selected, so tapping it before another entry is picked does
		// nothing in onClick.
		selectedLayout = wallpaperLayout;
	}
	
	/**
	 * visible is applied at once; hasAnim only adds the slide, and showPlaceholder goes to the
	 * guide callback unchanged.
	 */
	public void setMenuVisible(boolean visible, boolean hasAnim, boolean showPlaceholder) {
		super.setVisible(visible);
		if (hasAnim) {
			// 尚未布局时，等到onLayout再播放动画
			if (getWidth() == 0 || getHeight() == 0) {
				pendingSlide = true;
			} else {
				if (visible) {
					slideIn();
				} else {
					slideOut();
				}
			}
		}
		guideController.onMenuAction(visible, showPlaceholder);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if (pendingSlide) {
			pendingSlide = false;
			// The direction is taken from the current visibility, not from the request that set
			// the flag, so the last setMenuVisible call before layout decides which slide plays.
			if (isVisible()) {
				slideIn();
			} else {
				slideOut();
			}
		}
	}

	@Override
	public void onClick(GLView v) {
		// A tap on the already selected entry is ignored, so it neither reloads the list nor hides
		// the menu again.
		if (v != selectedLayout) {
			selectedLayout = (GLLinearLayout) v;
			switch (v.getId()) {
			case R.id.gl_edit_menu_wallpaper_layout:
				wallpaperImage.setBackgroundResource(R.mipmap.menu_icon_wallaper_bg);
				iconImage.setBackgroundColor(Color.TRANSPARENT);
				decorationImage.setBackgroundColor(Color.TRANSPARENT);
				// The first two entries filter with category 256 and subtype 4 or 5, then set the
				// current category to 256; the index sent to the listener is that same subtype
				// number.
				List<ContentInfo> wallpapers = ThemeDataManager.getInstance()
						.filterItemsByType(256, 4);
				editListView.loadThemes(wallpapers);
				// Runs after loadThemes, so the list already holds the new items when the guide
				// callback is told the menu closed.
				setMenuVisible(false, true, true);
				ThemeDataManager.getInstance().setCurrentCategory(256);
				if (menuListener != null) {
					menuListener.onIndexChanged(4);
				}
				break;
			case R.id.gl_edit_menu_icon_layout:
				wallpaperImage.setBackgroundResource(0);
				iconImage.setBackgroundResource(R.mipmap.menu_icon_icon_bg);
				decorationImage.setBackgroundColor(Color.TRANSPARENT);
				List<ContentInfo> icons = ThemeDataManager.getInstance()
						.filterItemsByType(256, 5);
				editListView.loadThemes(icons);
				setMenuVisible(false, true, true);
				ThemeDataManager.getInstance().setCurrentCategory(256);
				if (menuListener != null) {
					menuListener.onIndexChanged(5);
				}
				break;
			// The third entry only moves the highlight and hides the menu; it loads nothing, keeps
			// the current category and sends no index.
			case R.id.gl_edit_menu_decoration_layout:
				wallpaperImage.setBackgroundColor(Color.TRANSPARENT);
				iconImage.setBackgroundColor(Color.TRANSPARENT);
				decorationImage.setBackgroundResource(R.mipmap.menu_icon_decoration_bg);
				setMenuVisible(false, true, true);
				break;
			default:
				break;
			}
		}
	}

	private void slideIn() {
		// Starts one full width to the left and ends at its laid-out place, e.g. a 300 px wide
		// menu moves from x=-300 to 0 over 400 ms; with a zero width there would be no movement,
		// hence the deferral in setMenuVisible.
		TranslateAnimation in = new TranslateAnimation(-getWidth(), 0f, 0f, 0f);
		in.setDuration(400);
		startAnimation(in);
	}

	private void slideOut() {
		TranslateAnimation out = new TranslateAnimation(0f, -getWidth(), 0f, 0f);
		out.setDuration(400);
		startAnimation(out);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back closes the menu with a slide and is reported as handled; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setMenuVisible(false, true, true);
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		
		return handled;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children still get the event, but returning true always marks it consumed, so nothing
		// beneath the menu receives it.
		super.dispatchTouchEvent(ev);
		return true;
	}
	
	public void setMenuListener(IndexListener listener) {
		menuListener = listener;
	}

	public void setGuideController(GuideCallback guide) {
		this.guideController = guide;
	}
	
}
