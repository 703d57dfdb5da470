/*
 * Main-thread task that sets one dock icon on the header's launcher view, using the index and
 * drawable captured when the loader callback fired.
 */
package com.evrotia.themediytool.edit;

import android.graphics.drawable.BitmapDrawable;

class ApplyIconTask implements Runnable {
  final HeaderIconsListener owner;
  final int index;
  final BitmapDrawable drawable;

  ApplyIconTask(HeaderIconsListener owner, int index, BitmapDrawable drawable) {
    this.owner = owner;
    this.index = index;
    this.drawable = drawable;
  }

  @Override public void run() {
    owner.header.launcherView.setDockIcon(index, drawable);
  }
}
