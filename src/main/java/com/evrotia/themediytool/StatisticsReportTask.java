/*
 * Uploads one statistics record whose parameters StatParamBuilder builds from the given type,
 * together with the channel id, the first-launch flag and a combined extra field.
 */
package com.evrotia.themediytool;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.AppUtils;
import com.evrotia.themediytool.utils.StatParamBuilder;

class StatisticsReportTask implements Runnable {

	final ScheduleTaskHandler manager;

	final int statType;

	StatisticsReportTask(ScheduleTaskHandler manager, int type) {
		this.manager = manager;
		this.statType = type;
	}

	@Override
	public void run() {
		// submit statistics
		String cid = AppUtils.getChannelId();
		String adCode = AppInfo.getAdCode();
		boolean firstLaunch = VersionManager.isFirstLaunchFlag();
		// The extra field joins the advertising id, the ad code and the home launcher package with
		// "||", giving for example "a||b||c".
		StatisticsManager.getInstance(GlobalState.getAppContext()).uploadStatistics(StatParamBuilder.build(statType), cid,
								false, false, "", firstLaunch, AppUtils.getAdvertisingId(manager.mContext) + "||" + adCode + "||"
										+ AppUtils.getHomeLauncherPackage(GlobalState.getAppContext()));
	}
}
