/*
 * Main-thread task that pushes a SparseArray of loaded drawables into the header's launcher view,
 * one dock slot per index.
 */
package com.evrotia.themediytool.edit;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

class ApplyIconArrayTask implements Runnable {

  final HeaderIconsListener owner;
  @SuppressWarnings("rawtypes")
  final SparseArray icons;

  ApplyIconArrayTask(HeaderIconsListener owner, @SuppressWarnings("rawtypes") SparseArray icons) {
    this.owner = owner;
    this.icons = icons;
  }

  @Override @SuppressWarnings("unchecked") public void run() {
    for (int i = 0; i < icons.size(); i++) {
      // Reads key i rather than position i, so a key missing from the array passes null for that
      // slot.
      owner.header.launcherView.setDockIcon(i, (BitmapDrawable) icons.get(i));
    }
  }
}
