package com.evrotia.themediytool.data;

import android.content.Context;

import com.gau.utils.net.HttpTaskExecutor;
import com.gau.utils.net.RequestListener;
import com.gau.utils.net.operator.JsonOperator;
import com.gau.utils.net.request.HttpRequest;
import com.evrotia.themediytool.config.EnvConfig;

/**
 * Runs the request for the online resource list: start() sends it once, in the background, and
 * the listener gets its JSON; reset() lets the next start() send it again.
 */
public class TaskQueue {

	private RequestListener listener;
	private boolean started;

	public TaskQueue(Context context) {
	}

	public synchronized void reset() {
		started = false;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	/**
	 * Synchronized with reset, so two threads never both send; after the first call every start
	 * returns at once until reset.
	 */
	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		// The listener is read here, so a setListener after start does not reach the request
		// already sent.
		HttpRequest request = new HttpRequest(EnvConfig.serverAddress("resource.example")
				+ "/api/v1/resources", listener);
		request.setOperator(new JsonOperator());
		HttpTaskExecutor.execute(request);
	}
}
