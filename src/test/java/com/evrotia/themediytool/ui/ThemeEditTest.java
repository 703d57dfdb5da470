/*
 * Tests the theme editor's resource list and its picks against a local HTTP server that serves
 * files from a temp folder. Each test removes the saved online listing, starts the server, points
 * the server config at it, and opens the editor through a freshly launched activity. The tests
 * cover the list coming from the server, from the saved listing, or from neither, and picking
 * wallpapers, icon packs and gallery images. They also check the Back flow and the statistics
 * lines written to the log. A minimal content provider serves media store images from memory for
 * the gallery test.
 */
package com.evrotia.themediytool.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.evrotia.server.StandInServer;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeDiyActivity;
import com.evrotia.themediytool.ThemeDiyLaunch;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.model.ContentInfo;
import com.go.gl.widget.GLGridView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ThemeEditTest {

	private HttpServer server;
	/**
	 * The folder the server serves; files put under wallpapers and iconpacks show up as online
	 * resources.
	 */
	private File data;

	@Before
	public void setUp() throws Exception {
		// Removing the saved listing stops an earlier test's data from feeding the editor when the
		// server fetch fails.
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
		// The sky item's name is read from this file name.
		png(new File(data, "wallpapers/1_sky.png"));
		GLThemeEditContainer editor = openEditor();
		assertTrue(editor.loading);
		// the gallery entry, the default wallpaper, then the server's wallpaper
		ContentInfo sky = (ContentInfo) editor.listView.adapter.getItem(2);
		assertEquals("sky", sky.getName());
		// A successful fetch also saves the listing to this file, which the next test falls back
		// on.
		assertTrue(new File(StoragePaths.onlineResFile).isFile());
	}

	@Test
	public void editorListsTheSavedFileWhenTheServerIsDown() throws Exception {
		// Port 1 is used as an address where the fetch is expected to fail, which leaves only the
		// saved listing to go on.
		serverAt("http://127.0.0.1:1");
		File saved = new File(StoragePaths.onlineResFile);
		saved.getParentFile().mkdirs();
		// The saved listing has module 101, whose child module 102 holds one content named dune.
		Files.write(saved.toPath(), ("{\"result\":{\"status\":1},\"datas\":{\"101\":{\"childmodules\":"
				+ "[{\"moduleId\":\"102\"}]},\"102\":{\"contents\":[{\"type\":4,\"contentInfo\":"
				+ "{\"mapid\":\"7\",\"name\":\"dune\",\"downurl\":\"http://127.0.0.1:1/d.png\","
				+ "\"preview\":\"http://127.0.0.1:1/d.png\"}}]}}}").getBytes());
		GLThemeEditContainer editor = openEditor();
		assertEquals("dune", ((ContentInfo) editor.listView.adapter.getItem(2)).getName());
	}

	@Test
	public void editorShowsTheNetworkErrorWhenBothFail() throws Exception {
		// The fetch fails and setUp already removed the saved listing, so the editor has nothing
		// to list.
		serverAt("http://127.0.0.1:1");
		GLThemeEditContainer editor = openEditor();
		// Loading ends and a network error toast is shown.
		assertFalse(editor.loading);
		assertEquals(editor.getContext().getString(R.string.net_work_invalue), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void defaultWallpaperAndIconsGoIntoTheHeader() throws Exception {
		GLThemeEditContainer editor = openEditor();
		GLGridView icons = (GLGridView) editor.findViewById(R.id.edit_icon_gridview);
		// The icon grid stays empty until an icon pack is picked.
		assertEquals(0, icons.getChildCount());
		pick(editor, 1);
		waitFor(() -> editor.wallpaperLoaded);
		editor.findViewById(R.id.gl_edit_menu_icon_layout).performClick();
		// Clicking the icon menu moves the editor to view mode 5, and the list then offers icon
		// packs, so index 1 picks the default icons.
		assertEquals(5, editor.viewMode);
		pick(editor, 1);
		waitFor(() -> editor.iconLoaded);
		// Picking the default icons fills the grid with 8 icons and leaves the edit locked, with
		// count 0 and group 0.
		assertEquals(8, icons.getChildCount());
		assertTrue(editor.editInfo.isLocked());
		assertEquals(0, editor.editInfo.getCount());
		assertEquals(0, editor.editInfo.getGroupId());
		// both picks reach the statistics log
		assertTrue(reported("||wall_diy||"));
		assertTrue(reported("||icon_diy||"));
	}

	@Test
	public void onlineIconPackIsDownloadedAndApplied() throws Exception {
		// The bundled default theme zip is served as an online icon pack with its own preview
		// picture.
		Files.copy(new File("src/main/assets/themes/diytheme_golauncher_default_v1.0.zip").toPath(),
				new File(data, "iconpacks/2_pack.zip").toPath());
		png(new File(data, "iconpacks/2_pack.png"));
		GLThemeEditContainer editor = openEditor();
		editor.findViewById(R.id.gl_edit_menu_icon_layout).performClick();
		pick(editor, 2);
		waitFor(() -> editor.iconLoaded);
		// The pack served as 2_pack.zip is stored locally as 2.zip.
		assertTrue(new File(StoragePaths.iconPackagesDir, "2.zip").isFile());
		assertEquals(8, ((GLGridView) editor.findViewById(R.id.edit_icon_gridview)).getChildCount());
		// The online pack gives count 7, unlike the default icons, which give 0.
		assertEquals(7, editor.editInfo.getCount());
	}

	@Test
	public void galleryEntryListsMediaStoreImages() throws Exception {
		File image = new File(StoragePaths.rootDir, "photo.png");
		image.getParentFile().mkdirs();
		png(image);
		// Registered under the media store's authority, the provider answers the editor's image
		// queries.
		Robolectric.buildContentProvider(MediaStand.class).create("media");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, image.getPath());
		// The row claims 4000 by 4000, whatever the real size of the file.
		values.put(MediaStore.Images.Media.WIDTH, 4000);
		values.put(MediaStore.Images.Media.HEIGHT, 4000);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		GLThemeEditContainer editor = openEditor();
		pick(editor, 0);
		// Index 0 is the gallery entry; the wait ends once the list has changed to the gallery's
		// contents.
		waitFor(() -> editor.listView.adapter.getCount() == 1
				&& ((ContentInfo) editor.listView.adapter.getItem(0)).getType() == 10);
		// Media store images are listed with a file URL built from the DATA column.
		assertEquals("file://" + image.getPath(), ((ContentInfo) editor.listView.adapter.getItem(1)).getDownUrl());
		// the photo's picture shows in its cell
		GLEditThemeColumnItem photo = ((GLThemeEditListItem) editor.listView.getChildAt(1)).getColumn(1);
		// The cell's preview must come from the file itself: its centre pixel matches the colour
		// png fills in.
		waitFor(() -> ThemeDiyLaunch.centre(photo.previewImage) == 0xFF2196F3);
	}

	@Test
	public void backWithALockedEditAsksFirst() throws Exception {
		GLThemeEditContainer editor = openEditor();
		pick(editor, 1);
		waitFor(() -> editor.wallpaperLoaded);
		// Opening the edit menu gives the first Back something to close.
		editor.setEditMenuShown(true, false, true);
		// Back closes the open menu first, then asks before leaving the edit
		pressBack();
		assertFalse(editor.findViewById(R.id.edit_container_menu).isShown());
		assertNull(ShadowDialog.getLatestDialog());
		pressBack();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(R.id.custom_id_edit_container, GlobalState.getPresenter().getCurrentPageId());
		// Confirming the dialog leaves the editor for the local page.
		dialog.findViewById(R.id.dialog_ok_button).performClick();
		assertEquals(R.id.custom_id_local_main, GlobalState.getPresenter().getCurrentPageId());
	}

	private static boolean reported(String event) {
		// A pick counts as reported when any log message starting with "upload " contains the
		// event string.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("upload ") && item.msg.contains(event)) {
				return true;
			}
		}
		return false;
	}

	private static void pressBack() {
		ThemeDiyActivity activity = GlobalState.getActivity();
		// A down and an up are both sent so the activity sees a complete Back press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The media store's images table; no thumbnails. */
	public static class MediaStand extends ContentProvider {
		/**
		 * The columns match the media store names the editor reads: id, file path, width and
		 * height.
		 */
		private final MatrixCursor images = new MatrixCursor(new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT });

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The id is the row count plus one, so the first insert gets 1 and the returned URI
			// ends in that same id.
			images.addRow(new Object[] { images.getCount() + 1, values.get(MediaStore.Images.Media.DATA),
					values.get(MediaStore.Images.Media.WIDTH), values.get(MediaStore.Images.Media.HEIGHT) });
			return Uri.withAppendedPath(uri, String.valueOf(images.getCount()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any other URI, thumbnails included, gives null.
			return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images : null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void serverAt(String address) throws Exception {
		File conf = new File(StoragePaths.serverConfigFile);
		conf.getParentFile().mkdirs();
		// The whole config file is replaced with a single resource line, so each call redirects
		// later fetches.
		Files.write(conf.toPath(), ("resource.example=" + address + "\n").getBytes());
	}

	private static void png(File file) throws Exception {
		// Every test image is 64 by 96 and filled with one colour, so a centre-pixel check can
		// tell where a preview came from.
		Bitmap bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF2196F3);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect on the pixels.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Opens the editor with the local page's create button and waits for its base list. */
	private static GLThemeEditContainer openEditor() throws Exception {
		// Each call launches a fresh activity, so every test starts from the local page.
		ThemeDiyActivity activity = ThemeDiyLaunch.start().get();
		activity.getWindow().getDecorView().findViewById(R.id.create_btn).performClick();
		GLThemeEditContainer editor = (GLThemeEditContainer) GlobalState.getPresenter()
				.getView(R.id.custom_id_edit_container);
		waitFor(() -> editor.dataLoaded);
		return editor;
	}

	/** Clicks the list's item at index (rows of three under the header) once its picture shows. */
	private static void pick(GLThemeEditContainer editor, int index) throws Exception {
		// Child 0 of the list is the header and each row holds three columns; index 4, for
		// example, is row 2, column 1.
		GLEditThemeColumnItem column = ((GLThemeEditListItem) editor.listView.getChildAt(1 + index / 3))
				.getColumn(index % 3);
		// Clicking is only done after the column's picture has loaded.
		waitFor(() -> column.imageLoaded);
		column.performClick();
		ThemeDiyLaunch.idle(100);
	}

	private static void waitFor(BooleanSupplier condition) throws Exception {
		assertTrue(ThemeDiyLaunch.waitFor(condition));
	}
}
