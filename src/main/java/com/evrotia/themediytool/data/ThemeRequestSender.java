package com.evrotia.themediytool.data;

import android.content.Context;

/**
 * Sender of theme requests, held by ThemeDataManager; the requests themselves go through
 * {@link TaskQueue}.
 */
public class ThemeRequestSender {

	/**
	 * Keeps no fields; the requests go out through TaskQueue.
	 */
	public ThemeRequestSender(Context context) {
	}
}
