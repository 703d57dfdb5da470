/*
 * Callbacks through which the guide layer hears about edit-menu toggles and menu actions.
 */
package com.evrotia.themediytool.guide;

public interface GuideCallback {

	public void onMenuToggled(boolean show);

	public void onMenuAction(boolean show, boolean dismissed);
}
