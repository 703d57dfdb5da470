package com.evrotia.themediytool;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrotia.themediytool.ui.GLStartUpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a device would (Robolectric is the host) and saves what it shows to
 * target/screen.png: `mvn -q test -Dtest=ThemeDiyLaunch`. The screen tests start the app through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDiyLaunch {

	@Test
	public void launch() throws Exception {
		ActivityController<ThemeDiyActivity> app = start();
		screenshot(app.get().getWindow().getDecorView(), new File("target/screen.png"));
	}

	/** Starts ThemeDiyActivity and lets the main looper run until the start-up view is done. */
	public static ActivityController<ThemeDiyActivity> start() {
		ActivityController<ThemeDiyActivity> app = Robolectric.buildActivity(ThemeDiyActivity.class).setup();
		for (int i = 0; i < 100 && !GLStartUpView.isStartUpFinished(); i++) {
			idle(100);
		}
		idle(500);
		return app;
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
