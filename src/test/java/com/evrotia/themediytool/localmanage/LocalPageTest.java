/*
 * Drives the local page of a started app. Each test empties the theme folder, starts the app and
 * uses waitFor for background loading, then checks views under the local main page, found through
 * the presenter. Themes are added by writing zips outside the folder and moving them in, and a
 * registered content provider supplies the launcher's current theme. The menu items' intents,
 * toasts and logs are read from Robolectric's shadows. The update check runs against a local HTTP
 * server whose versions folder gains empty files between clicks.
 */
package com.evrotia.themediytool.localmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeDiyLaunch;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.utils.AppShareUtils;
import com.go.gl.widget.GLTextView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalPageTest {
	@Before
	public void freshApp() throws Exception {
		// no themes are left from another test
		File[] themes = new File(StoragePaths.themePackagesDir).listFiles();
		// listFiles gives null when the folder does not exist yet, so the loop checks for null.
		for (int i = 0; themes != null && i < themes.length; i++) {
			themes[i].delete();
		}
	}

	@Test
	public void listShowsThemesAndRefreshesOnAdd() throws Exception {
		// Registered before start, so the first load already sees alpha as the current theme.
		Robolectric.setupContentProvider(CurrentTheme.class, "com.evrotia.golauncher.gocontentprovider");
		writeTheme("alpha", "Alpha");
		ThemeDiyLaunch.start();
		// Alpha's title appears only after the background load has filled the list.
		assertTrue(waitFor(() -> texts(page()).contains("Alpha")));
		// the launcher's current theme carries the marker
		assertTrue(waitFor(() -> page().findViewById(R.id.script_img_left).isShown()));
		// Added while the app runs, so the list must refresh without a restart.
		writeTheme("beta", "Beta");
		assertTrue(waitFor(() -> texts(page()).contains("Beta")));
		assertTrue(texts(page()).contains("Alpha"));
		// newest first: beta on the left opens the finished-theme page
		page().findViewById(R.id.left_item).performClick();
		ThemeDiyLaunch.idle(500);
		assertEquals(R.id.custom_id_edit_ensure, GlobalState.getPresenter().getCurrentPageId());
	}

	@Test
	public void emptyListShowsCreateButton() throws Exception {
		ThemeDiyLaunch.start();
		// the list loads on a background thread
		assertTrue(waitFor(() -> page().findViewById(R.id.create_btn).isShown()));
		// With no themes, the list view stays hidden while create_btn shows.
		assertFalse(page().findViewById(R.id.theme_list).isShown());
		click(R.id.create_btn);
		// click idles 100 ms, so the page switch has already run.
		assertEquals(R.id.custom_id_edit_container, GlobalState.getPresenter().getCurrentPageId());
	}

	@Test
	public void rateShareAndFacebookStartTheirIntents() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName twitter = new ComponentName("com.twitter.android",
				"com.twitter.android.composer.ComposerActivity");
		// One activity that accepts text/plain sends is registered, so the share chooser has a
		// target whose component can be checked.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(twitter);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("text/plain");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(twitter, send);
		ThemeDiyLaunch.start();
		// Start-up logs are cleared, so only the clicks' StatisticsManager entries are counted.
		ShadowLog.clear();

		click(R.id.rate_item);
		assertEquals("https://play.google.com/store/apps/details?id=com.evrotia.themediytool",
				shadowOf(app).getNextStartedActivity().getDataString());
		click(R.id.share_item);
		// Share wraps its send intent in a chooser; the send intent itself is the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(twitter, target.getComponent());
		assertEquals(app.getString(R.string.share_content), target.getStringExtra(Intent.EXTRA_TEXT));
		click(R.id.facebook_item);
		assertEquals("https://www.facebook.com/exampleapp",
				shadowOf(app).getNextStartedActivity().getDataString());
		// Three entries, one for each of rate, share and facebook_item.
		assertEquals(3, ShadowLog.getLogsForTag("StatisticsManager").size());
		// an image that is gone leaves the text to share
		AppShareUtils.shareContent("", "", "a theme", "/no/such/image.jpg");
		target = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// text/plain means no image was attached to the share.
		assertEquals("text/plain", target.getType());
		assertEquals("a theme", target.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutOpensTheTerms() {
		Application app = RuntimeEnvironment.getApplication();
		ThemeDiyLaunch.start();
		click(R.id.about_item);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The about item starts TermOfServiceWebViewActivity; the test builds it from the same
		// intent to check what it loads.
		assertEquals(TermOfServiceWebViewActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<TermOfServiceWebViewActivity> terms = Robolectric
				.buildActivity(TermOfServiceWebViewActivity.class, intent).setup();
		ShadowWebView web = shadowOf((WebView) terms.get().findViewById(R.id.webview));
		// The terms page is loaded into the WebView during setup.
		assertEquals("http://terms.example/index.html", web.getLastLoadedUrl());
		terms.get().findViewById(R.id.menu_btn).performClick();
		// menu_btn finishes the terms activity.
		assertTrue(terms.get().isFinishing());
	}

	@Test
	public void updateCheck() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File data = Files.createTempDirectory("versions").toFile();
		// Only file names are created; the files stay empty.
		new File(data, "versions").mkdir();
		new File(data, "versions/1_1.0").createNewFile();
		HttpServer server = ThemeDiyLaunch.serve(data);
		ThemeDiyLaunch.start();
		// The static latestVersion is cleared after start and again before the second click, so
		// each click sees the folder as it is then, not an answer kept from before.
		UpdateChecker.latestVersion = null;

		click(R.id.upgrade_item);
		assertTrue(waitFor(() -> app.getString(R.string.check_is_lastest).equals(ShadowToast.getTextOfLatestToast())));
		// With a newer file in place, the check opens the store page instead of showing the
		// up-to-date toast.
		new File(data, "versions/2_2.0").createNewFile();
		UpdateChecker.latestVersion = null;
		click(R.id.upgrade_item);
		assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
				.startsWith("market://details?id=com.evrotia.themediytool&referrer="));
		server.stop(0);
		// the toasts the check posted are shown before the next one
		ThemeDiyLaunch.idle(100);

		// With no active network, the next click ends with the network toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		click(R.id.upgrade_item);
		ThemeDiyLaunch.idle(100);
		assertEquals(app.getString(R.string.net_work_invalue), ShadowToast.getTextOfLatestToast());
	}

	private static View page() {
		// The page is looked up through the presenter by id on each call, not kept.
		return GlobalState.getPresenter().getView(R.id.custom_id_local_main);
	}

	private static void click(int id) {
		page().findViewById(id).performClick();
		// Each click is followed by 100 ms of idle, so its handlers run before the next check.
		ThemeDiyLaunch.idle(100);
	}

	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		return ThemeDiyLaunch.waitFor(condition);
	}

	/** The texts of the shown GL text views under view. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Only shown text views add text; children are walked either way, and a child's isShown is
		// false under a hidden parent.
		if (view instanceof GLTextView && view.isShown()) {
			// the stand-in's TextView, kept off the view tree, holds the text
			try {
				// mText is private, so it is read by reflection.
				Field text = GLTextView.class.getDeclaredField("mText");
				text.setAccessible(true);
				texts.add(((TextView) text.get(view)).getText().toString());
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		// Depth-first, so the texts come in view-tree order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Moves a theme zip whose config names it into the theme folder. */
	private static void writeTheme(String name, String title) throws Exception {
		File dir = new File(StoragePaths.themePackagesDir);
		dir.mkdirs();
		// The temp file goes in the folder's parent, on the same file system, so the move can be
		// atomic and the app never lists a half-written zip.
		File tmp = File.createTempFile("theme", ".zip", dir.getParentFile());
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tmp));
		zip.putNextEntry(new ZipEntry("config.xml"));
		// Title and package are inserted as they are; the package also ends the final file name.
		zip.write(("<resources><title>" + title + "</title><package>" + name
				+ "</package></resources>").getBytes());
		zip.close();
		// The name follows com.evrotia.themediytool.golauncher.<name>.zip, the same pattern as the
		// made theme in EditEnsureViewTest.
		Files.move(tmp.toPath(), new File(dir, "com.evrotia.themediytool.golauncher." + name + ".zip")
				.toPath(), StandardCopyOption.ATOMIC_MOVE);
	}

	/** The launcher's content provider, with alpha as its current theme. */
	public static class CurrentTheme extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One column "package" with the single row "alpha", whatever the query asks for.
			MatrixCursor cursor = new MatrixCursor(new String[] { "package" });
			cursor.addRow(new Object[] { "alpha" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets the provider be used; its write methods do nothing.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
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
}
