/*
 * Parsed version reply that records when it was built, so the cache can expire.
 */
package com.evrotia.themediytool.localmanage;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
    int versionNumber = -1;
    String updateUrl = null;
    String versionName = null;
    private long createdTime;

    public VersionInfo(JSONObject json) throws JSONException {
    	createdTime = System.currentTimeMillis();
        // Both keys are required; a missing one throws JSONException.
        versionNumber = json.getInt("version_number");
        versionName = json.getString("version_name");
   }

    public boolean isCacheValid() {
        // Seven days is 604800000 ms, which is within int range, and the age is measured from
        // parse time.
        return (System.currentTimeMillis() - createdTime < 1000 * 60 * 60 * 24 * 7);// 7天内，使用缓存数据
    }
}
