package com.evrotia.themediytool;

import com.evrotia.themediytool.guide.GuideCallback;

/**
 * A theme container, contains a theme view.
 * 
 */
public interface ThemeContainer extends ThemeLifecycle {

	/**
	 * Set the guide callback.
	 * 
	 * @param callback
	 *            The guide callback
	 */
	void setGuide(GuideCallback callback);

	/**
	 * Show the container.
	 */
	void show(boolean show, boolean animate, Object... args);

	/**
	 * Attaches the view container that this theme container shows.
	 */
	void setView(ThemeViewContainer container);

	/**
	 * Lets callers skip showing a container that is already shown.
	 */
	boolean isSameContainer(ThemeContainer container);

	/**
	 * Layer used to order this container against others.
	 */
	int getLayer();

	/**
	 * Called after the container becomes shown; onHidden is the counterpart when it is hidden.
	 */
	void onShown();

	void onHidden();

	/**
	 * Set the visibility of the container.
	 * 
	 * @param visibility
	 *            The visibility of the container.
	 */
	void setVisibility(int visibility);

	/**
	 * Set visibility. 
	 * 
	 * @param visible
	 *            Indicate the view is visible or not.
	 */
	void setVisible(boolean visible);
}
