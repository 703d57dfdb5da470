package com.evrotia.themediytool.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeViewContainer;
import com.go.gl.animator.ValueAnimator;
import com.go.gl.graphics.ColorGLDrawable;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.widget.GLImageView;

/**
 * Start-up view: plays a looping three-frame animation while the app starts. Once the animation has
 * run through its frames, start-up is finished and the local theme page opens through the presenter,
 * whose hideStartUpView hides this view.
 */
public class GLStartUpView extends GLFrameLayout {

	// placeholder frames: one solid square each
	private static final int[] FRAME_COLORS = {0xFF42A5F5, 0xFF66BB6A, 0xFFFFCA28};
	private static final int FRAME_SIZE = 96;

	/**
	 * Static, so it stays true for the process once any instance finished, even after the view is
	 * gone.
	 */
	private static boolean sStartUpFinished;

	boolean animating;
	int frameIndex;
	float animatedValue;
	ValueAnimator loopAnimator;

	private ThemeViewContainer presenter;
	private GLImageView frameView;
	private int shownFrame = -1;

	public GLStartUpView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		frameView = new GLImageView(context);
		// A FRAME_SIZE square in the view's center.
		addView(frameView, new FrameLayout.LayoutParams(FRAME_SIZE, FRAME_SIZE, Gravity.CENTER));
	}

	public static boolean isStartUpFinished() {
		return sStartUpFinished;
	}

	public void setPresenter(ThemeViewContainer presenter) {
		this.presenter = presenter;
	}

	public void prepare() {
		loopAnimator = ValueAnimator.ofFloat(0f, 1f);
		loopAnimator.setDuration(400);
		loopAnimator.addUpdateListener(new StartUpAnimationUpdater(this));
		loopAnimator.addListener(new StartUpAnimationListener(this));
	}

	public void show(boolean show, boolean animate) {
		setVisible(show);
		if (show) {
			// Posted, so the animation starts after the view is shown.
			post(new StartUpRunnable(this));
		} else {
			animating = false;
			// Listeners are removed first, so the cancel is not reported to them.
			loopAnimator.removeAllListeners();
			loopAnimator.cancel();
		}
	}

	public void restart() {
		frameIndex = 0;
		// Back to -1, so the new run's first frame is not taken for a wrap-around.
		shownFrame = -1;
		loopAnimator.start();
	}

	public void showFrame(int index) {
		// A lower index than the last one shown means the frames wrapped: 0, 1, 2, then 0 ends
		// start-up. The same index again does not.
		if (index < shownFrame) {
			// the animation has run once through its frames
			sStartUpFinished = true;
			presenter.showPage(R.id.custom_id_local_main, false);
			presenter.hideStartUpView();
			return;
		}
		shownFrame = index;
		// index must be 0 to 2, within FRAME_COLORS.
		frameView.setImageDrawable(new ColorGLDrawable(FRAME_COLORS[index]));
	}
}
