package com.evrotia.themediytool;

import android.view.KeyEvent;

/**
 * The key events MainController hands to the page it shows.
 */
public interface ThemeLifecycle {

	/**
	 * Returns true when the page handled the key.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean onKeyLongPress(int keyCode, KeyEvent event);

	boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);
}
