/*
 * Hosts the app's GL surface and forwards lifecycle, state saving, configuration and key events to
 * a MainController built in onCreate. One instance at a time is registered in GlobalState. A new
 * one finishes any older registered instance, and only the registered one tears down the presenter
 * and static references on destroy. It also manages full-screen mode, system bar transparency and
 * a press-Back-twice-to-exit rule on the main page.
 */
package com.evrotia.themediytool;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.GLActivity;
import com.go.gl.Timer;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLContentView;
import com.evrotia.themediytool.statistics.DiyStatistics;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.AppUtils;
import com.evrotia.themediytool.utils.ToastUtils;

/**
 * 主入口Activity，生命周期与按键事件交给MainController处理
 */
public class ThemeDiyActivity extends GLActivity {
	private MainController mPresenter;
	/**
	 * Last seen orientation. It starts at 0, which is neither portrait nor landscape, so the first
	 * configuration change always counts as an orientation change.
	 */
	private int mOrientation;
	private GLContentView mContentView;
	private FrameLayout mOverlayLayout;
	/**
	 * Stored full-screen mode, re-applied when focus returns and once when the status bar height
	 * first arrives.
	 */
	private boolean mFullScreen;
	private boolean mStatusBarHeightReceived;
	private FrameLayout mRootView;

	private boolean mStopped;

	private boolean mPaused;

	// 再按一次返回键退出的标记
	boolean mExitFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeDiyActivity activity = GlobalState.getActivity();
		// A previous instance is still registered. Clear the static references and finish it
		// before this one takes over; its own onDestroy then sees it is no longer registered and
		// skips teardown.
		if (activity != null && activity != this) {
			releaseStaticResources();
			Log.i("Test", "onCreate --- destroyStaticResources --- " + this);
			activity.finish();
		}
		GlobalState.setActivity(this);

		initViews();

		// initViews must run first because it creates mPresenter.
		mPresenter.onCreate();

		restorePresenterState(savedInstanceState);

		DiyStatistics.report("", "g000", "");
	}

	/**
	 * Builds the view stack: the GL content view with a FrameLayout overlay set as the surface,
	 * the presenter bound to that content view, then a full-size root FrameLayout added on top.
	 * System bars are made transparent where bar colouring is supported. Otherwise they are made
	 * translucent with layout-fullscreen flags, adding hide-navigation layout only when a
	 * navigation bar exists.
	 */
	private void initViews() {
		GLCanvas.setDefaultFov(60f);
		Timer.setAutoUpdate(hashCode(), false);

		GLContentView.sEnableAutoCleanUp = true;
		GLContentView.resetFrameTimeStamp();
		GLContentView.createStaticView(this);

		mContentView = new GLContentView(getApplicationContext(), false);

		mOverlayLayout = new FrameLayout(getApplicationContext());
		mContentView.setOverlayedViewGroup(mOverlayLayout);

		setSurfaceView(mContentView, true);

		mPresenter = new MainController(getApplicationContext(), mContentView);

		mRootView = new FrameLayout(getApplicationContext());
		addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		if (AppInfo.sSupportSystemBarColor) {
			StatusBarHelper.makeStatusBarTransparent(getWindow(), true);
			StatusBarHelper.makeNavigationBarTransparent(getWindow(), false);
		} else if (AppInfo.supportsTranslucentBars) {
			StatusBarHelper.setStatusBarTranslucent(getWindow(), true);

			int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			if (AppInfo.hasNavigationBar()) {
				StatusBarHelper.setNavigationBarTranslucent(getWindow(), false);
				systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			}
			ThemeBaseScreen.setSystemUiVisibility(mContentView, systemUiVisibility);
			ThemeBaseScreen.setSystemUiVisibility(mOverlayLayout, systemUiVisibility);
			ThemeBaseScreen.setSystemUiVisibility(mRootView, systemUiVisibility);
		}
	}

	@Override
	public void reCreateSurfaceView() {
		GLContentView oldContentView = mContentView;
		super.reCreateSurfaceView(false);
		mContentView = getSurfaceView();
		mPresenter.setContentView(mContentView);
		// The new surface goes in at index 0 of the old one's parent so it stays behind the
		// sibling views added later; the presenter is pointed at it first.
		ViewGroup root = (ViewGroup) oldContentView.getParent();
		root.removeViewInLayout(oldContentView);
		root.addView(mContentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onGetStatusBarStaticHeight(int h) {
		// Only the first height report re-applies the stored mode; the height value itself is not
		// used.
		if (!mStatusBarHeightReceived) {
			setFullScreen(mFullScreen);
		}
		mStatusBarHeightReceived = true;
	}

	@Override
	public void setFullScreen(boolean fullScreen) {
		mFullScreen = fullScreen;
		super.setFullScreen(fullScreen);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Gaining focus re-applies full screen only when it is the stored mode.
			if (mFullScreen) {
				setFullScreen(true);
			}
		}
	}

	private void restorePresenterState(Bundle savedInstanceState) {
		if (mPresenter != null) {
			mPresenter.onRestoreState(savedInstanceState);
		}
	}

	private void savePresenterState(Bundle outState) {
		if (mPresenter != null) {
			mPresenter.onSaveState(outState);
		}
	}

	@Override
	protected void onResume() {
		mPaused = false;
		mStopped = false;
		super.onResume();

		if (mPresenter != null) {
			mPresenter.onResume();
		}
	}

	@Override
	protected void onPause() {
		mPaused = true;
		super.onPause();
		if (mPresenter != null) {
			mPresenter.onPause();
		}
	}

	@Override
	protected void onStop() {
		mStopped = true;
		super.onStop();
		if (mPresenter != null) {
			mPresenter.onStop();
		}
	}

	@Override
	protected void onStart() {
		mStopped = false;
		super.onStart();
		if (mPresenter != null) {
			mPresenter.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mPresenter != null) {
			mPresenter.onRestart();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes every child of the content view's parent, not just the content view, before the
		// superclass teardown.
		if (mContentView != null) {
			((ViewGroup) mContentView.getParent()).removeAllViewsInLayout();
		}
		super.onDestroy();
		if (GlobalState.getActivity() == this) {
			mPresenter.onDestroy();
			releaseStaticResources();
			Log.i("Test", "onDestroy --- destroyStaticResources --- " + this);
		}
	}

	private void releaseStaticResources() {
		GlobalState.clearReferences();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		boolean orientationChanged = mOrientation != newConfig.orientation;
		if (orientationChanged) {
			mOrientation = newConfig.orientation;
			if (mContentView != null) {
				mContentView.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
			}
		}

		// Re-applies bar settings after every configuration change, passing false for the status
		// bar where initViews passed true.
		if (AppInfo.sSupportSystemBarColor) {
			StatusBarHelper.makeStatusBarTransparent(getWindow(), false);
			StatusBarHelper.makeNavigationBarTransparent(getWindow(), false);
		} else if (AppInfo.supportsTranslucentBars) {
			StatusBarHelper.setStatusBarTranslucent(getWindow(), false);
			if (AppInfo.hasNavigationBar()) {
				StatusBarHelper.setNavigationBarTranslucent(getWindow(), false);
			}
		}

		if (mPresenter != null) {
			mPresenter.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		savePresenterState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each key handler asks the presenter first and falls back to the superclass only when the
		// presenter returns false.
		boolean handled = mPresenter.onKeyDown(keyCode, event);
		return handled ? handled : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Menu key-up is always consumed, before the presenter sees it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		handled = mPresenter.onKeyUp(keyCode, event);

		// Back on the main page, not handled by the presenter. The first press shows a 2-second
		// toast, sets mExitFlag and posts ResetFlagTask for 2000 ms later. A press while the flag
		// is still set kills the process and finishes, returning false.
		if (!handled && event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& mPresenter.getCurrentPageId() == R.id.custom_id_local_main) {
			if (!mExitFlag) {
				ToastUtils.showToast(getApplicationContext(), R.string.exit_confirm, 2000);
				mExitFlag = true;
				ThreadManager.postMainDelayed(new ResetFlagTask(this), 2000);
				handled = true;
			} else {
				AppUtils.killSelf();
				finish();
			}
		}

		return handled;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean handled = mPresenter.onKeyLongPress(keyCode, event);
		return handled ? handled : super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		boolean handled = mPresenter.onKeyMultiple(keyCode, repeatCount, event);
		return handled ? handled : super.onKeyMultiple(keyCode, repeatCount, event);
	}

}
