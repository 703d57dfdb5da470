/*
 * Side bar menu that inflates its own layout in the constructor and routes clicks on its five
 * items to LocalThemeManager: rate, share, Facebook, update check and terms of service. The view
 * itself is the click listener for every item and dispatches on the clicked view's id. Rate, share
 * and Facebook clicks also report a statistics event through DiyStatistics; the update and terms
 * clicks do not.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.statistics.DiyStatistics;

/**
 * Side bar view of local theme management
 * 
 */
public class GLSideBarView extends GLFrameLayout implements GLView.OnClickListener{

	private GLView contentView;
	private LocalThemeManager manager;

	public GLSideBarView(Context context) {
		this(context, null);
	}

	public GLSideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		contentView = GLLayoutInflater.from(mContext).inflate(
				R.layout.local_side_bar_layout, null);

		addView(contentView);

		manager = LocalThemeManager.getInstance();
		initViews();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		return super.onTouchEvent(ev);
	}

	// Items
	private GLView rateItem;
	private GLView shareItem;
	private GLView facebookItem;
	private GLView upgradeItem;
	private GLView aboutItem;

	/**
	 * Must run after contentView is added, because the items are looked up inside the inflated
	 * layout.
	 */
	private void initViews() {
		rateItem = findViewById(R.id.rate_item);
		rateItem.setOnClickListener(this);
		shareItem = findViewById(R.id.share_item);
		shareItem.setOnClickListener(this);
		facebookItem = findViewById(R.id.facebook_item);
		facebookItem.setOnClickListener(this);
		upgradeItem = findViewById(R.id.upgrade_item);
		upgradeItem.setOnClickListener(this);
		aboutItem = findViewById(R.id.about_item);
		aboutItem.setOnClickListener(this);
	}

	@Override
	public void onClick(GLView v) {
		switch (v.getId()) {
		// rate
			case R.id.rate_item:
				manager.rateApp();
				DiyStatistics.report("", "side_grade", "");
				break;
			// share
			case R.id.share_item:
				// Only the share text from resources is filled in; the other three arguments are
				// empty strings.
				manager.shareContent("", "", getResources().getString(R.string.share_content), "");
				DiyStatistics.report("", "side_share", "");
				break;
			// facebook
			case R.id.facebook_item:
				manager.openFacebook();
				DiyStatistics.report("", "side_fb", "");
				break;
			// upgrade
			case R.id.upgrade_item:
				manager.checkUpdate();
				break;
			// about
			case R.id.about_item:
				manager.openTermsOfService();
				break;

			default:
				break;
		}	
	}
}
