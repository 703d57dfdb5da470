/*
 * Listens for connectivity broadcasts on behalf of one EditHeaderView and, when the network comes
 * back, asks the header to load again the cover and theme content that had not finished. It reads
 * and writes the header's package-visible connected, coverLoaded, pendingInfo, pendingLoaded and
 * pendingTheme fields, and the header registers and unregisters it.
 */
package com.evrotia.themediytool.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.utils.AppInfo;

public class ConnectChangeReceiver extends BroadcastReceiver {
    final EditHeaderView header;

    public ConnectChangeReceiver(EditHeaderView header) {
        this.header = header;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Acts only when the state changes: header.connected holds the last state seen, so
            // repeated broadcasts that report the same state do nothing.
            if (header.connected != AppInfo.isNetworkConnected(GlobalState.getAppContext())) {
                // retry whatever failed to load while offline
                if (AppInfo.isNetworkConnected(GlobalState.getAppContext())) {
                    if (!header.coverLoaded && header.pendingInfo != null) {
                        header.loadContent(header.pendingInfo);
                    }
                    if (!header.pendingLoaded && header.pendingTheme != null) {
                        header.loadContent(header.pendingTheme);
                    }
                }
                // Records the new state after any reload, so the next broadcast is compared
                // against it.
                header.connected = AppInfo.isNetworkConnected(GlobalState.getAppContext());
            }
        }
    }

}
