/*
 * Posted by IconLoaderBase.loadIcon: resolves one dock icon on the thread that runs the task and
 * reports it, possibly null, to the listener with the index as tag and the original request time.
 */
package com.evrotia.themediytool.iconloader;

import android.graphics.drawable.BitmapDrawable;

class LoadIconTask implements Runnable {
  final IconLoaderBase outer;
  final String filePath;
  final int index;
  final IconLoadListener listener;
  final long requestTime;

  LoadIconTask(IconLoaderBase outer, String filePath, int index, IconLoadListener listener,
      long requestTime) {
    this.outer = outer;
    this.filePath = filePath;
    this.index = index;
    this.listener = listener;
    this.requestTime = requestTime;
  }

  @Override public void run() {
    BitmapDrawable result = outer.resolveIcon(filePath, index);
    listener.onIconLoaded(requestTime, index, result);
  }
}
