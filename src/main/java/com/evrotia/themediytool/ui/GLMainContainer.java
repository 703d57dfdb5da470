/*
 * Root frame of the GL screen: from bottom to top it stacks a content layer, a guide layer, a
 * progress bar, a touch-blocking protect layer and a start-up view, each filling the parent and
 * all but the content layer hidden at first. Later children draw above earlier ones, so the
 * protect layer covers content and guide, and the start-up view covers everything. Other code
 * reaches each layer through the getters. onMeasure takes the navigation bar size reported by
 * GlobalState's screen helper off the available area before measuring children.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.go.gl.ICleanup;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.StatusBarHelper;
import com.evrotia.themediytool.ThemeViewContainer;
import com.evrotia.themediytool.guide.GLGuideLayer;

public class GLMainContainer extends GLFrameLayout implements ICleanup {
	
	private GLProgressBar progressBar;
	private GLProtectLayer protectLayer;
	private GLStartUpView startUpView;
	private GLGuideLayer guideLayer;
	private GLFrameLayout contentLayout;
	private ThemeViewContainer themeView;
	
	public GLMainContainer(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		GLLayoutInflater.from(mContext);
		
		contentLayout = new GLFrameLayout(mContext);
		addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		guideLayer = new GLGuideLayer(mContext);
		guideLayer.setVisible(false);
		addView(guideLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// 进度条
		progressBar = new GLProgressBar(context);
		progressBar.setVisible(false);
		// Stretch values come from the global presenter, except the first one, which is fixed at
		// 0.
		progressBar.setBackgroundStretch(0, GlobalState.getPresenter()
				.getTopStretch(),
				GlobalState.getPresenter().getRightStretch(),
				GlobalState.getPresenter().getBottomStretch());
		addView(progressBar, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// 阻挡点击事件
		protectLayer = new GLProtectLayer(context);
		protectLayer.setVisible(false);
		addView(protectLayer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// 启动界面
		startUpView = new GLStartUpView(context);
		// The start-up view gets the presenter and is prepared here while still hidden, so it is
		// ready once made visible.
		startUpView.setPresenter(GlobalState.getPresenter());
		startUpView.prepare();
		startUpView.setVisible(false);
		addView(startUpView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public GLProtectLayer getProtectLayer() {
		return protectLayer;
	}

	public GLProgressBar getProgressBar() {
		return progressBar;
	}

	public GLStartUpView getStartUpView() {
		return startUpView;
	}
	
	public GLFrameLayout getContentLayout() {
		return contentLayout;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		StatusBarHelper screenHelper = GlobalState.getScreenHelper();
		// Orientation 1 takes the side navigation width off the width; any other value takes the
		// bottom navigation height off the height, e.g. 1080x1920 with a 126 px bottom bar leaves
		// 1080x1794.
		if (screenHelper.computeOrientation() == 1) {
			widthSize = widthSize - screenHelper.getSideNavWidth();
		} else {
			heightSize = heightSize - screenHelper.getBottomNavHeight();
		}
		
		// Both sizes are passed as EXACTLY, so the children are measured against the reduced area
		// whatever mode the parent gave.
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY), 
				View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY));
	}

	@Override
	public void cancelLongPress() {
	}
	
	public void setThemeView(ThemeViewContainer themeLayout) {
		themeView = themeLayout;
	}
	
	public GLGuideLayer getGuideLayer() {
		return guideLayer;
	}

}
