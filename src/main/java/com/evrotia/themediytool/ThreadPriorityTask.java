/*
 * Lowers the running thread to background priority, then starts the update check and schedules a
 * network update at that priority.
 */
package com.evrotia.themediytool;

class ThreadPriorityTask implements Runnable {

	final ScheduleTaskHandler manager;

	ThreadPriorityTask(ScheduleTaskHandler manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		manager.startCheckUpdateTask();
		manager.scheduleNetworkUpdate(false);
	}

}
