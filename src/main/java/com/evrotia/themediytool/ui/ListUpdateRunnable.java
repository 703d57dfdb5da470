/*
 * Does the same as the reload runnable: replaces the container list's adapter with a new one built
 * over the given list.
 */
package com.evrotia.themediytool.ui;

import java.util.List;

class ListUpdateRunnable implements Runnable {
    final GLThemeEditContainer container;
    final List list;
    ListUpdateRunnable(GLThemeEditContainer container, List list) {
        this.container = container;
        this.list = list;
    }
    @Override
    public void run() {
        container.listView.loadThemes(list);
    }
}
