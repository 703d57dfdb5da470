/*
 * Checks that ThemeTimestampListener, given a finished request whose body is not the expected
 * JSON, still ends in exactly one successful load report from ThemeDataManager. First the test
 * puts the app context into GlobalState and writes the saved response file. It then adds a
 * listener that records each success or error and calls onFinish directly with a hand-built
 * RequestResult.
 */
package com.evrotia.themediytool;

import static org.junit.Assert.assertEquals;

import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.data.ThemeEventListener;
import com.gau.utils.net.result.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeTimestampListenerTest {

	@Test
	public void aBodyWithoutTimestampStillLoadsTheItems() throws Exception {
		// The field is static, so set(null, …) needs no instance; it runs before the manager is
		// fetched so that the manager's code finds the application already set.
		Field application = GlobalState.class.getDeclaredField("application");
		application.setAccessible(true);
		application.set(null, RuntimeEnvironment.getApplication());
		// the saved response is what a reload finds
		File saved = new File(StoragePaths.onlineResFile);
		saved.getParentFile().mkdirs();
		// "{}" is valid JSON with no items in it, so the check is that a success arrives, not that
		// items appear.
		Files.write(saved.toPath(), "{}".getBytes());
		// Collects callback names in order; toString gives "[success]" only when one success and
		// no error arrived.
		final List<String> events = new ArrayList<String>();
		ThemeTimestampListener listener = new ThemeTimestampListener();
		// The manager field is assigned by hand to the shared instance, the same one the recording
		// listener is added to below.
		listener.manager = ThemeDataManager.getInstance();
		listener.manager.addListener(256, new ThemeEventListener() {
			@Override
			public void onLoadStart(int type) {
			}

			@Override
			public void onLoadSuccess(int type) {
				events.add("success");
			}

			@Override
			public void onLoadError(int type, int code) {
				events.add("error");
			}
		});
		try {
			// The HTML body carries no timestamp, and the assertion right after this call expects
			// the callbacks to have arrived during it.
			listener.onFinish(null, new RequestResult("<html>busy</html>"));
		} finally {
			// The file is deleted even if onFinish throws, so no later test finds it.
			saved.delete();
		}
		assertEquals("[success]", events.toString());
	}
}
