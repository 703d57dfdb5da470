/*
 * Places the side bar beside the manage container, sizing the side bar to 0.64 of
 * DisplayUtils2.getDefaultHeight() and the manage container to that full value. The side bar
 * switch inside the manage container toggles LocalThemeManager between started and stopped. Each
 * horizontal scroll of this view sets the manage container's mask alpha in proportion to the
 * scroll distance.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.utils.DisplayUtils2;

/**
 * Container holding the {@link GLLocalContainerView} and the side bar
 * 
 */
public class GLLocalManageAndSideBarContainer extends GLFrameLayout {

	private GLView sideBarContainer;
	private GLLocalContainerView manageContainer;
	private GLView sideBarSwitch;

	private int sideBarWidth;
	LocalThemeManager manager;

	public GLLocalManageAndSideBarContainer(Context context) {
		this(context, null);
	}

	public GLLocalManageAndSideBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Views are looked up here because the inflated children do not exist yet when the
		// constructor runs.
		initViews();
	}

	private void initViews() {
		sideBarContainer = findViewById(R.id.side_bar_container);
		manageContainer = (GLLocalContainerView) findViewById(R.id.manage_container);
		sideBarWidth = (int) (DisplayUtils2.getDefaultHeight() * 0.64f);
		manager = LocalThemeManager.getInstance();
		sideBarContainer.getLayoutParams().width = sideBarWidth;

		manageContainer.getLayoutParams().width = DisplayUtils2.getDefaultHeight();

		sideBarSwitch = manageContainer.findViewById(R.id.side_bar_switch);
		sideBarSwitch.setOnClickListener(new SideBarToggleListener(this));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Example: with a default height of 1000 the side bar is 640 wide, so a scroll of -320
		// gives alpha 0.5 and -640 gives the full mask.
		float alpha = (float) Math.abs(l) / sideBarWidth;
		manageContainer.setMaskAlpha(alpha);
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
