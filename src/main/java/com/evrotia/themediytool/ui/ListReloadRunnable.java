/*
 * Loads a given list into the container's list view as a runnable, so the load can be posted to a
 * thread's queue.
 */
package com.evrotia.themediytool.ui;

import java.util.List;

class ListReloadRunnable implements Runnable {
    final GLThemeEditContainer container;
    final List list;
    ListReloadRunnable(GLThemeEditContainer container, List list) {
        this.container = container;
        this.list = list;
    }
    @Override
    public void run() {
        container.listView.loadThemes(list);
    }
}
