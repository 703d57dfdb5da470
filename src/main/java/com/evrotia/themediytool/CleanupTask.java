/*
 * Releases the page's resources by calling cleanup on the view that the linked removal task
 * detached.
 */
package com.evrotia.themediytool;

class CleanupTask implements Runnable {
    final ViewRemovalTask removalTask;

    CleanupTask(ViewRemovalTask removalTask) {
        this.removalTask = removalTask;
    }

    @Override
    public void run() {
        removalTask.endListener.animatedView.cleanup();
    }
}
