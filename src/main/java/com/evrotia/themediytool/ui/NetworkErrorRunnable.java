/*
 * Ends a load after a network failure. It marks the data as loaded but not loading, shows a
 * network toast, then refreshes the loading state with those flags already set.
 */
package com.evrotia.themediytool.ui;

import android.widget.Toast;

import com.evrotia.themediytool.R;
import com.evrotia.themediytool.utils.ToastUtils;

class NetworkErrorRunnable implements Runnable {
    final GLThemeEditContainer container;
    NetworkErrorRunnable(GLThemeEditContainer container) {
        this.container = container;
    }
    @Override
    public void run() {
        container.dataLoaded = true;
        container.loading = false;
        ToastUtils.showToast(container.mContext, R.string.net_work_invalue, Toast.LENGTH_SHORT);
        container.updateLoadingState();
    }
}
