/*
 * Declares the activity lifecycle, state save and restore, and configuration-change callbacks an
 * implementer must handle, the same set of events ThemeDiyActivity forwards to its MainController.
 */
package com.evrotia.themediytool;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 生命周期接口
 */
public interface LifecycleListener {
	void onRestart();

	void onStart();

	void onStop();

	void onResume();

	void onPause();

	void onSaveState(Bundle outState);

	void onRestoreState(Bundle savedInstanceState);

	void onConfigurationChanged(Configuration newConfig);

	void onCreate();

	void onDestroy();
}
