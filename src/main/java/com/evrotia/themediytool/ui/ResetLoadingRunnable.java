/*
 * Clears both of the container's load flags; unlike the other load runnables, it does not call
 * updateLoadingState.
 */
package com.evrotia.themediytool.ui;

class ResetLoadingRunnable implements Runnable {
    final GLThemeEditContainer container;
    ResetLoadingRunnable(GLThemeEditContainer container) {
        this.container = container;
    }
    @Override
    public void run() {
        container.dataLoaded = false;
        container.loading = false;
    }
}
