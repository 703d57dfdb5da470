package com.evrotia.themediytool.localmanage;

import android.widget.Toast;

import com.evrotia.themediytool.utils.ToastUtils;

 /**
  * Shows an update check toast on the main thread; the request answers on its own thread, where a
  * toast is not shown.
  */
 class ToastTask implements Runnable {
	final LocalThemeManager manager;
	final int resId;
	ToastTask(LocalThemeManager manager, int resId) {
		this.manager = manager;
		this.resId = resId;
	}

	@Override
	public void run() {
		// The string is resolved when the task runs, so manager.context must still be set then.
		ToastUtils.showToast(manager.context.getResources().getString(resId), Toast.LENGTH_SHORT);
	}
}
