/*
 * Receives the start and stop events that LocalThemeManager forwards.
 */
package com.evrotia.themediytool.localmanage;

public interface ThemeStateListener {
    public void onStart();

    public void onStop();
}
