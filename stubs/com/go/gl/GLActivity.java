// Stand-in for the GL view toolkit: the activity that shows a GLContentView, with the Android
// views it overlays above it.
package com.go.gl;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

public class GLActivity extends Activity {

	private GLContentView mSurfaceView;
	private boolean mStatusBarHeightReported;

	/**
	 * With setAsContent, the view (and its overlay above it) becomes the activity's content.
	 */
	public void setSurfaceView(GLContentView view, boolean setAsContent) {
		mSurfaceView = view;
		if (setAsContent) {
			setContentView(view);
			ViewGroup overlay = view.getOverlayedViewGroup();
			if (overlay != null) {
				addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	public GLContentView getSurfaceView() {
		return mSurfaceView;
	}

	public void reCreateSurfaceView() {
		reCreateSurfaceView(true);
	}

	/**
	 * Swaps in a new content view holding the old one's GL tree and overlay. With replace, the
	 * new one also takes the old one's place in the window; else the caller puts it there.
	 */
	public void reCreateSurfaceView(boolean replace) {
		GLContentView old = mSurfaceView;
		GLContentView view = new GLContentView(old.getContext(), false);
		GLView content = (GLView) old.getChildAt(0);
		old.removeAllViews();
		if (content != null) {
			view.setContentView(content);
		}
		view.setOverlayedViewGroup(old.getOverlayedViewGroup());
		mSurfaceView = view;
		ViewGroup parent = (ViewGroup) old.getParent();
		if (replace && parent != null) {
			int index = parent.indexOfChild(old);
			parent.removeView(old);
			parent.addView(view, index, old.getLayoutParams());
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Once the window is up, its status bar height is reported once
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				if (!mStatusBarHeightReported) {
					mStatusBarHeightReported = true;
					int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
					onGetStatusBarStaticHeight(id != 0 ? getResources().getDimensionPixelSize(id) : 0);
				}
			}
		});
	}

	protected void onGetStatusBarStaticHeight(int height) {
	}

	public void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
