/*
 * Detaches an animated page once its hide animation ends. It clears the animation, removes the
 * page from its parent and calls onHidden, then posts CleanupTask with a delay of 500 and unblocks
 * the protect layer.
 */
package com.evrotia.themediytool;

class ViewRemovalTask implements Runnable {
    final AnimationEndRemover endListener;

    ViewRemovalTask(AnimationEndRemover endListener) {
        this.endListener = endListener;
    }

    @Override
    public void run() {
        endListener.animatedView.clearAnimation();
        endListener.parentGroup.removeView(endListener.animatedView);
        ((ThemeContainer) endListener.animatedView).onHidden();
        endListener.outer.contentView.postDelayed(new CleanupTask(this), 500);
        endListener.outer.refreshProtectLayer();
    }
}
