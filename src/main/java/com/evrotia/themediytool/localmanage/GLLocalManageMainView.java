/*
 * Top-level page for local theme management. Its content, a GLLocalManageAndSideBarContainer, is
 * inflated only in onShown, which also registers this view as LocalThemeManager's listener; before
 * that, onLayout does nothing. onLayout places the content shifted left by the side bar width so
 * the side bar starts off screen. onStart and onStop animate a horizontal scroll of the content
 * that slides the side bar in or out.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.go.gl.animator.ValueAnimator;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeContainer;
import com.evrotia.themediytool.ThemeViewContainer;
import com.evrotia.themediytool.guide.GuideCallback;
import com.evrotia.themediytool.utils.DisplayUtils2;

/**
 * Main view of local theme management
 * 
 */
public class GLLocalManageMainView extends GLFrameLayout implements
		ThemeContainer, ThemeStateListener {

	GLLocalManageAndSideBarContainer contentContainer;

	public GLLocalManageMainView(Context context) {
		super(context);
	}

	private void inflateContainer() {
		contentContainer = (GLLocalManageAndSideBarContainer) GLLayoutInflater
				.from(mContext).inflate(R.layout.local_main_container_layout,
						null);
		contentContainer.setBackgroundColor(Color.GREEN);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		contentContainer.setLayoutParams(params);
		addView(contentContainer);
		LocalThemeManager.getInstance().setListener(this);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		int c = this.getChildCount();
		for (int i = 0; i < c; i++) {
			GLView child = this.getChildAt(i);
			if (child instanceof GLLocalManageAndSideBarContainer) {
				// Passes the child's current width straight in as the width spec and keeps the
				// parent's height spec.
				child.measure(child.getWidth(), heightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (contentContainer != null) {
			// Example: a default height of 1000 puts the content's left edge at -640; the right
			// edge is the content's current width plus 1080.
			int dx = -(int) (DisplayUtils2.getDefaultHeight() * 0.64f);
			contentContainer.layout(dx, t,
					contentContainer.getWidth() + 1080, b);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only back-key releases while the manager is running are consumed; all other keys go to
		// the superclass key-down handler.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& LocalThemeManager.getInstance().isRunning()) {
			LocalThemeManager.getInstance().notifyStopped();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void show(boolean show, boolean animation, Object... args) {
		super.setVisible(show);
	}

	@Override
	public void setView(ThemeViewContainer parent) {
	}

	@Override
	public int getLayer() {
		return R.id.custom_id_local_main;
	}

	@Override
	public void onShown() {
		inflateContainer();
	}

	@Override
	public void onHidden() {
	}

	@Override
	public boolean isSameContainer(ThemeContainer container) {
		return false;
	}

	@Override
	public void setGuide(GuideCallback guide) {

	}

	@Override
	public void onStart() {
		animateSideBar(true);
	}

	/**
	 * Computed once per instance with the same 0.64 ratio the side bar container uses, so the
	 * scroll distance equals the side bar width.
	 */
	private float sideBarWidth = DisplayUtils2.getDefaultHeight() * 0.64f;

	/**
	 * Show scrolls from 0 to -sideBarWidth over 300 ms with deceleration; hide scrolls back to 0
	 * over 200 ms with acceleration. SideBarAnimListener applies each value to contentContainer.
	 */
	private void animateSideBar(boolean show) {
		Log.d("LocalManage", "scroll show sidebar");
		ValueAnimator anim = null;
		if (show) {
			anim = ValueAnimator.ofFloat(0f, -sideBarWidth);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setDuration(300);
		} else {
			anim = ValueAnimator.ofFloat(-sideBarWidth, 0f);
			anim.setInterpolator(new AccelerateInterpolator());
			anim.setDuration(200);
		}
		anim.setTarget(this);
		anim.addUpdateListener(new SideBarAnimListener(this));
		anim.start();
	}

	@Override
	public void onStop() {
		animateSideBar(false);
	}
}
