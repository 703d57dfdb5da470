/*
 * Runs the whole app against a local HTTP server to test saving a theme from the editor. Before
 * each test, saved theme packages are cleared, the server is started on a free port, its address
 * is written into the server config, and the activity is launched. openEditor opens the editor and
 * picks the default wallpaper and icons; save types a name into the dialog and waits for the
 * finished-theme page. The tests then inspect the zip files on disk through the package loader and
 * the pages the presenter shows.
 */
package com.evrotia.themediytool.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evrotia.server.StandInServer;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeDataManager;
import com.evrotia.themediytool.ThemeDiyActivity;
import com.evrotia.themediytool.ThemeDiyLaunch;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.iconloader.ThemeConfig;
import com.evrotia.themediytool.iconloader.ThemePackageLoader;
import com.evrotia.themediytool.model.ContentInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Saving from the editor: the name dialog, the build, and the finished-theme page. */
@RunWith(RobolectricTestRunner.class)
public class SaveThemeTest {

	/**
	 * The local server that resources are fetched from, stopped in tearDown.
	 */
	private HttpServer server;
	/**
	 * The controller of the launched activity, kept so tearDown can take it through the rest of
	 * its lifecycle.
	 */
	private ActivityController<ThemeDiyActivity> app;

	@Before
	public void setUp() throws Exception {
		// Deleting earlier packages is what lets the tests expect exactly one theme zip; listFiles
		// gives null when the folder does not exist yet, and the loop allows for that.
		File[] themes = new File(StoragePaths.themePackagesDir).listFiles();
		for (int i = 0; themes != null && i < themes.length; i++) {
			themes[i].delete();
		}
		// Port 0 lets the system choose a free port, which is then read back for the config line.
		server = StandInServer.start(0, Files.createTempDirectory("standin").toFile());
		File conf = new File(StoragePaths.serverConfigFile);
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), ("resource.example=http://127.0.0.1:"
				+ server.getAddress().getPort() + "\n").getBytes());
		app = ThemeDiyLaunch.start();
	}

	@After
	public void tearDown() {
		// The activity goes through pause, stop and destroy in order before the server stops with
		// no delay.
		app.pause().stop().destroy();
		server.stop(0);
	}

	@Test
	public void savingTheDefaultsWritesAThemeTheLocalListHolds() throws Exception {
		save(openEditor(), "Mine");

		// Only zips whose names start with this prefix count as saved themes.
		File[] zips = new File(StoragePaths.themePackagesDir).listFiles((d, n) -> n.startsWith("com.evrotia"));
		assertEquals(1, zips.length);
		String zip = zips[0].getPath();
		ThemeConfig config = ThemePackageLoader.getInstance().getConfig(zip);
		assertEquals("Mine", config.getTitle());
		// The saved theme holds the single default wallpaper under that file name.
		assertArrayEquals(new String[] { "wallpaper.png" }, ThemePackageLoader.getInstance().getWallpapers(zip));
		assertEquals(1, ThemePackageLoader.getInstance().loadPreviews(0L, zip, null, false).size());
		assertNotNull(ThemePackageLoader.getInstance().loadIcon(0L, zip, 0, null, false));

		GlobalState.getPresenter().showPage(R.id.custom_id_local_main, false);
		// The saved theme must show up as a visible item on the local page, which appears
		// asynchronously.
		waitFor(() -> {
			View item = GlobalState.getPresenter().getView(R.id.custom_id_local_main).findViewById(R.id.left_item);
			return item != null && item.isShown();
		});
	}

	@Test
	public void savingAnEditedThemeRewritesItsZip() throws Exception {
		save(openEditor(), "First");
		String zip = new File(StoragePaths.themePackagesDir).listFiles((d, n) -> n.startsWith("com.evrotia"))[0].getPath();
		// the finished-theme page's edit opens the editor with the zip
		GlobalState.getPresenter().getView(R.id.custom_id_edit_ensure)
				.findViewById(R.id.edit_simple_title_edit).performClick();
		// Editing the saved zip uses the same editor container, so its load flags are waited on
		// again before saving.
		GLThemeEditContainer editor = (GLThemeEditContainer) GlobalState.getPresenter().getView(R.id.custom_id_edit_container);
		waitFor(() -> editor.wallpaperLoaded && editor.iconLoaded);
		// the title bar drops a click within a second (wall clock) of its last one
		Thread.sleep(1000);
		save(editor, "Second");

		// The count stays at one and the zip path from the first save now loads the new name, so
		// the second save replaced the first zip instead of adding one.
		assertEquals(1, new File(StoragePaths.themePackagesDir).listFiles((d, n) -> n.startsWith("com.evrotia")).length);
		assertEquals("Second", ThemePackageLoader.getInstance().loadThemeName(0L, zip, null, false));
	}

	@Test
	public void anEmptyNameKeepsDoneGreyed() throws Exception {
		GLThemeEditContainer editor = openEditor();
		editor.titleBar.findViewById(R.id.edit_simple_title_more).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.edit_input_edittext);
		Button done = dialog.findViewById(R.id.dialog_ok_button);
		name.setText("x");
		// Any non-empty name turns Done to the enabled colour.
		assertEquals(0xFF2E7D32, done.getCurrentTextColor());
		name.setText("");
		// Clicking Done with an empty name does nothing: the colour returns to grey and the dialog
		// stays open.
		done.performClick();

		assertEquals(0xFF8A8A8A, done.getCurrentTextColor());
		assertTrue(dialog.isShowing());
	}

	/** Opens the editor from the local page and picks the default wallpaper and icons. */
	private GLThemeEditContainer openEditor() throws Exception {
		// The editor is reached through the local page's create button, just as a user would reach
		// it.
		app.get().getWindow().getDecorView().findViewById(R.id.create_btn).performClick();
		GLThemeEditContainer editor = (GLThemeEditContainer) GlobalState.getPresenter().getView(R.id.custom_id_edit_container);
		// Selecting items is only possible after the editor's base data has loaded.
		waitFor(() -> editor.dataLoaded);
		for (ContentInfo item : ThemeDataManager.getInstance().filterItemsByType(256, 4)) {
			if (item.getType() == 12) {
				editor.listView.onItemSelected(item, null);
			}
		}
		for (ContentInfo item : ThemeDataManager.getInstance().filterItemsByType(256, 5)) {
			if (item.getType() == 13) {
				editor.listView.onItemSelected(item, null);
			}
		}
		// Both selections load asynchronously, so callers get an editor whose wallpaper and icons
		// are already in place.
		waitFor(() -> editor.wallpaperLoaded && editor.iconLoaded);
		return editor;
	}

	/** Saves under the name through the title's save button and waits for the finished-theme page. */
	private static void save(GLThemeEditContainer editor, String name) throws Exception {
		editor.titleBar.findViewById(R.id.edit_simple_title_more).performClick();
		// The name dialog is the latest one the click opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_input_edittext)).setText(name);
		dialog.findViewById(R.id.dialog_ok_button).performClick();
		// The build runs asynchronously, and reaching the finished-theme page marks its end.
		waitFor(() -> GlobalState.getPresenter().getCurrentPageId() == R.id.custom_id_edit_ensure);
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		// A false result from the launcher's wait fails the test at this point.
		assertTrue(ThemeDiyLaunch.waitFor(condition));
	}
}
