package com.evrotia.themediytool;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.FileObserver;
import android.os.Looper;
import android.view.View;

import com.evrotia.server.StandInServer;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.localmanage.LocalThemeManager;
import com.evrotia.themediytool.ui.GLStartUpView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a device would (Robolectric is the host) and saves what it shows to
 * target/screen.png: `mvn -q test -Dtest=ThemeDiyLaunch`. The screen tests start the app through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDiyLaunch {

	@Test
	public void launch() throws Exception {
		serve(new File("src/test/resources/server"));
		ActivityController<ThemeDiyActivity> app = start();
		// the local page lists its themes on a background thread
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			idle(100);
		}
		screenshot(app.get().getWindow().getDecorView(), new File("target/screen.png"));
	}

	/** The colour at the middle of the view as it draws now; 0 before it is laid out. */
	public static int centre(View view) {
		if (view == null || view.getWidth() == 0) {
			return 0;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	/** Starts ThemeDiyActivity and lets the main looper run until the start-up view is done. */
	public static ActivityController<ThemeDiyActivity> start() {
		// frames follow the looper's clock, so running animations can't keep idle() from returning
		ShadowChoreographer.setPaused(true);
		resetProcess();
		ActivityController<ThemeDiyActivity> app = Robolectric.buildActivity(ThemeDiyActivity.class).setup();
		for (int i = 0; i < 100 && !GLStartUpView.isStartUpFinished(); i++) {
			idle(100);
		}
		idle(500);
		return app;
	}

	/**
	 * The app's singletons outlive a test, where a device would start a new process: this test's
	 * application and new theme and data managers take their place.
	 */
	private static void resetProcess() {
		try {
			Field application = GlobalState.class.getDeclaredField("application");
			application.setAccessible(true);
			application.set(null, RuntimeEnvironment.getApplication());
			Field manager = LocalThemeManager.class.getDeclaredField("instance");
			manager.setAccessible(true);
			LocalThemeManager old = (LocalThemeManager) manager.get(null);
			if (old != null) {
				Field observer = LocalThemeManager.class.getDeclaredField("fileObserver");
				observer.setAccessible(true);
				((FileObserver) observer.get(old)).stopWatching();
				manager.set(null, null);
			}
			Field data = ThemeDataManager.class.getDeclaredField("sInstance");
			data.setAccessible(true);
			data.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Starts the server stand-in on a free loopback port, answering from dataDir, and points the
	 * app's server.conf at it.
	 */
	public static HttpServer serve(File dataDir) throws IOException {
		HttpServer server = StandInServer.start(0, dataDir);
		String address = "http://127.0.0.1:" + server.getAddress().getPort();
		File conf = new File(StoragePaths.serverConfigFile);
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), ("version.example=" + address + "\nresource.example=" + address + "\n").getBytes());
		return server;
	}

	/**
	 * Runs the main looper, and lets the app's background threads run, until condition holds or
	 * about 15 s have passed; then a little more, so what it started settles. Says whether it holds.
	 */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			idle(50);
			Thread.sleep(20);
		}
		idle(200);
		return condition.getAsBoolean();
	}

	/** Runs the main looper for ms of its clock. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static Bitmap screenshot(View view, File png) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		if (png != null) {
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		return bitmap;
	}
}
