package com.evrotia.themediytool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrotia.server.StandInServer;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeDataManager;
import com.evrotia.themediytool.ThemeDiyActivity;
import com.evrotia.themediytool.ThemeDiyLaunch;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.model.ContentInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThemeEditTest {

	private HttpServer server;
	private File data;

	@Before
	public void setUp() throws Exception {
		// a fresh data manager: its item cache would answer before the server
		Field instance = ThemeDataManager.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		new File(StoragePaths.onlineResFile).delete();
		data = Files.createTempDirectory("standin").toFile();
		new File(data, "wallpapers").mkdirs();
		new File(data, "iconpacks").mkdirs();
		server = StandInServer.start(0, data);
		serverAt("http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void editorListsServerResources() throws Exception {
		png(new File(data, "wallpapers/1_sky.png"));
		GLThemeEditContainer editor = openEditor();
		assertTrue(editor.loading);
		// the gallery entry, the default wallpaper, then the server's wallpaper
		ContentInfo sky = (ContentInfo) editor.listView.adapter.getItem(2);
		assertEquals("sky", sky.getName());
		assertTrue(new File(StoragePaths.onlineResFile).isFile());
	}

	private static void serverAt(String address) throws Exception {
		File conf = new File(StoragePaths.serverConfigFile);
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), ("resource.example=" + address + "\n").getBytes());
	}

	private static void png(File file) throws Exception {
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 96,
				android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF2196F3);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Opens the editor with the local page's create button and waits for its base list. */
	private static GLThemeEditContainer openEditor() throws Exception {
		ThemeDiyActivity activity = ThemeDiyLaunch.start().get();
		activity.getWindow().getDecorView().findViewById(R.id.create_btn).performClick();
		GLThemeEditContainer editor = (GLThemeEditContainer) GlobalState.getPresenter()
				.getView(R.id.custom_id_edit_container);
		waitFor(() -> editor.dataLoaded);
		return editor;
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
			long t0 = System.currentTimeMillis();
			ThemeDiyLaunch.idle(50);
			System.out.println("DBG idle " + (System.currentTimeMillis() - t0) + " progress=" + com.evrotia.themediytool.GlobalState.getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
			Thread.sleep(20);
		}
		ThemeDiyLaunch.idle(200);
		assertTrue(condition.getAsBoolean());
	}
}
