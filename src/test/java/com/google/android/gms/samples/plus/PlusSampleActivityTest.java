package com.google.android.gms.samples.plus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evrotia.themediytool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlusSampleActivityTest {

	@Test
	public void signInRowStartsSignInAndSettingsItemStartsLocaleSettings() {
		PlusSampleActivity activity = Robolectric.buildActivity(PlusSampleActivity.class).setup().get();
		ListView list = activity.getListView();
		assertEquals("Sign in", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText());
		shadowOf(list).performItemClick(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());

		Menu menu = new PopupMenu(activity, list).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.settings));
		assertEquals("android.settings.LOCALE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
