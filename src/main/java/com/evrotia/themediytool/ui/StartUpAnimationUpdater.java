/*
 * Copies each animation frame's float value into the start-up view's animatedValue; the cast
 * assumes the animator is a FloatValueAnimator.
 */
package com.evrotia.themediytool.ui;

import com.go.gl.animator.FloatValueAnimator;
import com.go.gl.animator.ValueAnimator;

class StartUpAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final GLStartUpView view;
    StartUpAnimationUpdater(GLStartUpView view) {
        this.view = view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.animatedValue = ((FloatValueAnimator) animation).getAnimatedValue();
    }
}
