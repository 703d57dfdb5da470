/*
 * Receives icon-loader results, drops any whose request time differs from the header's current
 * one, and posts main-thread tasks that apply the icons to the launcher view or update the loading
 * state.
 */
package com.evrotia.themediytool.edit;

import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import com.evrotia.themediytool.iconloader.AsyncLoadCallback;
import com.evrotia.themediytool.task.ThreadManager;

import java.util.HashMap;

class HeaderIconsListener extends AsyncLoadCallback {
  final EditHeaderView header;

  HeaderIconsListener(EditHeaderView header) {
    this.header = header;
  }

  @Override
  public void onIconsLoaded(long requestTime, HashMap<ComponentName, BitmapDrawable> icons) {
    if (requestTime == header.requestTime) {
      // An empty map means nothing resolved; the pending theme's type then decides between
      // refreshPending and posting ShowLoadingTask, and any other type does nothing.
      if (!icons.isEmpty()) {
        ThreadManager.postMain(new ApplyIconMapTask(this, icons));
      } else if (header.pendingTheme != null) {
        if (header.pendingTheme.getType() == 5) {
          header.refreshPending();
        } else if (header.pendingTheme.getType() == 7) {
          ThreadManager.postMain(new ShowLoadingTask(this));
        }
      }
      // Set whenever the request time matched, whether or not anything was posted.
      header.pendingLoaded = true;
    }
  }

  @Override public void onIconLoaded(long requestTime, int tag, BitmapDrawable icon) {
    if (requestTime == header.requestTime && icon != null) {
      ThreadManager.postMain(new ApplyIconTask(this, tag, icon));
    }
  }

  @Override public void onIconArrayLoaded(long requestTime, SparseArray<BitmapDrawable> icons) {
    if (requestTime == header.requestTime && icons != null) {
      ThreadManager.postMain(new ApplyIconArrayTask(this, icons));
    }
  }
}
