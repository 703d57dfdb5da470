/*
 * Drives the start-up view's frame cycle. Each animation start shows the next of three frames, and
 * each end starts the view's loop animator.
 */
package com.evrotia.themediytool.ui;

import android.util.Log;

import com.go.gl.animator.Animator;

class StartUpAnimationListener implements Animator.AnimatorListener {
    final GLStartUpView view;
    StartUpAnimationListener(GLStartUpView view) {
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        Log.d("StartUpAnim", "onAnimationStart");
        view.animating = true;
        // Frames cycle 0, 1, 2: a value of 3 is reset, so frame 0 shows and the index becomes 1.
        if (view.frameIndex > 2) {
            view.frameIndex = 0;
        }
        view.showFrame(view.frameIndex);
        view.frameIndex++;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        Log.d("StartUpAnim", "onAnimationEnd");
        view.loopAnimator.start();
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
        Log.d("StartUpAnim", "repeat");
    }
}
