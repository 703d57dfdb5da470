/*
 * Main-thread task that calls the header listener's onLoadingChanged with false, if a listener is
 * set.
 */
package com.evrotia.themediytool.edit;

class ShowLoadingTask implements Runnable {
  final HeaderIconsListener owner;

  ShowLoadingTask(HeaderIconsListener owner) {
    this.owner = owner;
  }

  @Override public void run() {
    if (owner.header.listener != null) {
      owner.header.listener.onLoadingChanged(false);
    }
  }
}
