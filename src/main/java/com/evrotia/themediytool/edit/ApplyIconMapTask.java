/*
 * Main-thread task that hands a component-to-drawable map to the header's launcher view, then
 * calls the header listener's onLoadingChanged with true if a listener is set.
 */
package com.evrotia.themediytool.edit;

import java.util.HashMap;

class ApplyIconMapTask implements Runnable {

  final HeaderIconsListener owner;
  @SuppressWarnings("rawtypes")
  final HashMap icons;

  ApplyIconMapTask(HeaderIconsListener owner, @SuppressWarnings("rawtypes") HashMap icons) {
    this.owner = owner;
    this.icons = icons;
  }

  @Override @SuppressWarnings("unchecked") public void run() {
    owner.header.launcherView.updateIcons(icons);
    if (owner.header.listener != null) {
      owner.header.listener.onLoadingChanged(true);
    }
  }
}
