/*
 * Decides whether a newer app version exists. checkVersion answers from the static latestVersion
 * while it is under seven days old; otherwise it starts a network request, whose handler parses
 * the reply and refreshes latestVersion. getLanguageCode supplies the lang parameter of that
 * request.
 */
package com.evrotia.themediytool.localmanage;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.AppUtils;

import java.util.Locale;

public class UpdateChecker {
    /**
     * Shared cache written by VersionResponseHandler; null until the first successful parse.
     */
    public static VersionInfo latestVersion = null;
	public UpdateChecker(){
    	
    }
    public static void fetchVersion(LocalManageCallback callback) {
        com.gau.utils.net.HttpTaskExecutor.execute(new VersionRequestTask(callback));
    }

    public static void checkVersion(LocalManageCallback callback) {
        if (callback == null) {
            return;
        }
        if (latestVersion != null && latestVersion.isCacheValid()) {
            // Equal version codes count as up to date.
            if (latestVersion.versionNumber <= AppUtils.getVersionCode(
            		GlobalState.getAppContext(), "com.evrotia.themediytool")) {
                callback.onUpToDate();
            } else {
                callback.onNewVersion(latestVersion);
            }
            return;
        }
        fetchVersion(callback);
    }

    public static String getLanguageCode() {
        Locale local = Locale.getDefault();
        String strlocale = local.getLanguage();
        String country = local.getCountry().toLowerCase();
        // zh with TW or HK yields zh_tw or zh_hk; zh with any other country, such as CN, stays zh.
        if ("zh".equals(strlocale)) {
            if ("tw".equalsIgnoreCase(country)) {
                strlocale = "zh_tw";

            } else if ("hk".equalsIgnoreCase(country)) {
                strlocale = "zh_hk";
            }
        } else {
        	strlocale = AppInfo.getLanguage(GlobalState.getAppContext());            
        }
        return strlocale;

    }
}
