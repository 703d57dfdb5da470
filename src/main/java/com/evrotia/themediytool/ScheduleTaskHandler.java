/*
 * Schedules two repeating jobs with AlarmManager and receives their broadcasts itself: a
 * check-update job and a network-data refresh. The handler for each alarm in onReceive sets up the
 * next one, so each chain keeps going once started. Last-run times live in a shared preferences
 * file, so the intervals survive restarts. The receiver registers itself in the constructor, so an
 * instance listens as soon as it is built.
 */
package com.evrotia.themediytool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.evrotia.themediytool.preferences.PreferenceHelper;
import com.evrotia.themediytool.task.ThreadManager;

/**
 * 定时任务处理
 */
public class ScheduleTaskHandler extends BroadcastReceiver {

	private AlarmManager mAlarmManager;
	private static final String TAG = ScheduleTaskHandler.class.getSimpleName();
	private static final String PREF_LAST_CHECK_TIME_KEY = "check_time";
	private static final String PREF_LAST_NETWORK_UPDATE_TIME_KEY = "key_network_data_update_time";

	/**
	 * 8 hours in milliseconds (28,800,000 = 8 × 3,600,000).
	 */
	private static final int UPDATE_PERIOD = 28800000;
	/**
	 * 24 hours in milliseconds.
	 */
	private static final int DATA_UPDATE_PERIOD = 86400000;
	private static final int TASK_CHECKUPDATE = 108;
	/**
	 * Guards start so its background task is posted at most once per instance.
	 */
	private boolean mScheduled;
	private static final String PREFS_DEFAULT_FILE = "theme_diy_tool_defalut_pref";
	Context mContext;

	ScheduleTaskHandler(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.intent.action.AUTO_CHECK_UPDATE");
		filter.addAction("com.evrotia.intent.action.NETWORK_DATA_UPDATE");
		mContext.registerReceiver(this, filter);
	}

	public void start() {
		if (!mScheduled) {
			mScheduled = true;
			ThreadManager.postBackground(new ThreadPriorityTask(this));
		}
	}

	private void putPrefLong(String key, long value) {
		PreferenceHelper prefs = PreferenceHelper.getInstance(PREFS_DEFAULT_FILE);
		if (prefs != null) {
			prefs.putLong(key, value);
			prefs.save();
		}
	}

	private long getPrefLong(String key) {
		PreferenceHelper prefs = PreferenceHelper.getInstance(PREFS_DEFAULT_FILE);
		return prefs != null ? prefs.getLong(key, 0L) : 0L;
	}

	/**
	 * Works out the delay from a stored timestamp. With updateTimeFlg the key is first set to now,
	 * so the elapsed time is 0 and the alarm lands a full timer later. A stored 0, or an elapsed
	 * time of at least timer, sends the broadcast at once instead of setting an alarm. Example:
	 * timer 24 h and last run 10 h ago give an alarm 14 h from now.
	 */
	private void scheduleIfDue(boolean updateTimeFlg, long timer, String key, String intentName) {
		try {
			boolean immediate;
			long currentTime = System.currentTimeMillis();
			if (updateTimeFlg)
				putPrefLong(key, currentTime);
			long lastTime = getPrefLong(key);
			immediate = lastTime == 0 ? true : (currentTime - lastTime >= timer ? true : false);
			long delay = immediate ? 0 : timer - (currentTime - lastTime);
			Intent intent = new Intent(intentName);
			if (delay == 0) {
				mContext.sendBroadcast(intent);
			} else {
				long triggerTime = delay + System.currentTimeMillis();
				PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
				mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 安排网络数据更新广播
	 */
	void scheduleNetworkUpdate(boolean immediate) {
		if (immediate) {
			scheduleIfDue(immediate, DATA_UPDATE_PERIOD, PREF_LAST_NETWORK_UPDATE_TIME_KEY,
					"com.evrotia.intent.action.NETWORK_DATA_UPDATE");
		} else {
			// Sets the next refresh a full period from now without reading or writing the stored
			// time.
			try {
				long triggerTime = DATA_UPDATE_PERIOD + System.currentTimeMillis();
				Intent intent = new Intent("com.evrotia.intent.action.NETWORK_DATA_UPDATE");
				PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
				mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs as a small state machine on the stored check time. A value of 0 (never run) stores 1
	 * and waits 165 seconds. A value of 1 runs the check at once. Any other value runs the check
	 * only when at least 8 hours have passed or the elapsed time is not positive; otherwise it
	 * waits out the remainder, e.g. a check 5 h ago gives a 3 h alarm. Every path ends by setting
	 * the next alarm, which returns through onReceive.
	 */
	final void startCheckUpdateTask() {
		try {
			long duration = UPDATE_PERIOD;
			long currentTime = System.currentTimeMillis();
			long lastCheckTime = getPrefLong(PREF_LAST_CHECK_TIME_KEY);
			duration = lastCheckTime == 0 ? 165000 : duration;// 安装之后，第一次稍微延迟下
			if (lastCheckTime == 0) {
				// 标记为1，下次触发时立即检查
				putPrefLong(PREF_LAST_CHECK_TIME_KEY, 1L);
			} else if (lastCheckTime == 1) {
				runCheckTask(TASK_CHECKUPDATE);
				putPrefLong(PREF_LAST_CHECK_TIME_KEY, currentTime);
			} else {
				boolean immediate = (currentTime - lastCheckTime >= UPDATE_PERIOD) ? true : false;
				if (!immediate && currentTime - lastCheckTime > 0) {
					duration = UPDATE_PERIOD - (currentTime - lastCheckTime);
				} else {
					runCheckTask(TASK_CHECKUPDATE);
					putPrefLong(PREF_LAST_CHECK_TIME_KEY, currentTime);
				}
			}

			long triggerTime = duration + System.currentTimeMillis();
			Intent intent = new Intent("com.evrotia.intent.action.AUTO_CHECK_UPDATE");
			PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
		} catch (Exception e) {
			Log.i(TAG, "startCheckUpdateTask error");
		}
	}

	private void runCheckTask(int id) {
		ThreadManager.postBackground(new StatisticsReportTask(this, id));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Each branch re-arms its own alarm, and the network branch also turns ThemeDataManager on
		// after rescheduling.
		if (action.equals("com.evrotia.intent.action.AUTO_CHECK_UPDATE"))
			startCheckUpdateTask();
		else if (action.equals("com.evrotia.intent.action.NETWORK_DATA_UPDATE")) {
			scheduleNetworkUpdate(true);
			ThemeDataManager.getInstance().setEnabled(true);
		}
	}

}
