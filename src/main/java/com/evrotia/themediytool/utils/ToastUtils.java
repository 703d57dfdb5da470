/*
 * Shows toasts through ToastCompat; the String-only overload uses the GlobalState context, and the
 * resource overload resolves its text from that context while displaying with the given one.
 */
package com.evrotia.themediytool.utils;

import android.content.Context;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.ui.ToastCompat;

public class ToastUtils {

	public static void showToast(final String str,int duration) {
		showToast(GlobalState.getAppContext(), str, duration);
	}

	public static void showToast(Context context, int resId, int duration) {
        ToastCompat toast = ToastCompat.makeToast(context, GlobalState.getAppContext().getString(resId), duration);
        toast.show();
	}

	public static void showToast(Context context, String message, int duration) {
        ToastCompat toast = ToastCompat.makeToast(context, message, duration);
        toast.show();
	}
}
