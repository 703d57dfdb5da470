package com.evrotia.themediytool;

import com.go.gl.view.GLView;

/**
 * A basic view container used to contain a {@link GLView}. It contain
 * information about layout as well as specific methods to control the GLView.
 * 
 */
public interface ThemeViewContainer {

	/**
	 * Returns the shown page whose layer is id, or null.
	 */
	GLView getView(int id);

	GLView showPage(int id, boolean animate, Object... args);

	/**
	 * Closes the current page and shows the one below it; animate and args go to the closing page.
	 */
	GLView closeCurrentPage(boolean animate, Object... args);

	void addLifecycleListener(LifecycleListener listener);

	void showProgress(boolean withBackground);

	void showProgress(boolean withBackground, boolean pending);

	void hideProgress(boolean finish);

	int getCurrentPageId();

	void hideProgress();

	void invalidate();

	int getTopStretch();

	int getBottomStretch();

	int getRightStretch();

	/**
	 * Hides the start-up view.
	 */
	void hideStartUpView();
}
