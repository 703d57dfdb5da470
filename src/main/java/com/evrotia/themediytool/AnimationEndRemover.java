/*
 * Waits for a page's hide animation to end, then posts a ViewRemovalTask on the controller's
 * content view. That task detaches the page from the parent group captured here.
 */
package com.evrotia.themediytool;

import com.go.gl.animation.Animation;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

class AnimationEndRemover implements ViewAnimationListener {
    final MainController outer;
    final GLView animatedView;
    final GLViewGroup parentGroup;

    AnimationEndRemover(MainController outer, GLView animatedView, GLViewGroup parentGroup) {
        this.outer = outer;
        this.animatedView = animatedView;
        this.parentGroup = parentGroup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal is posted rather than done inside the animation callback; the other callbacks do
        // nothing.
        outer.contentView.post(new ViewRemovalTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationProcessing(Animation t, float interpolatedTime) {
    }
}
