/*
 * Restarts the start-up view when run, so a restart can be posted or delayed.
 */
package com.evrotia.themediytool.ui;

class StartUpRunnable implements Runnable {
    final GLStartUpView view;
    StartUpRunnable(GLStartUpView view) {
        this.view = view;
    }
    @Override
    public void run() {
        view.restart();
    }
}
