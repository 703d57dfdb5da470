/*
 * Checks that the preference wrapper holds back its writes. Values set through the chained
 * setters, and removals, stay invisible until save is called, with or without its boolean
 * argument. After saving, they are visible both through the wrapper and through the platform
 * SharedPreferences of the same name and mode.
 */
package com.evrotia.themediytool.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {

	@Test
	public void writesTakeEffectOnlyWhenSaved() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceHelper prefs = PreferenceHelper.open(context, "helper_test", Context.MODE_PRIVATE);
		prefs.putString("name", "theme").putInt("count", 3);
		// Put alone has not changed the stored value, so the read falls back to the null default.
		assertNull(prefs.getString("name", null));
		prefs.save(false);
		assertEquals("theme", prefs.getString("name", null));
		// Reading the platform store of that name directly shows that save reached it, not only
		// the wrapper.
		assertEquals(3, context.getSharedPreferences("helper_test", Context.MODE_PRIVATE).getInt("count", 0));

		prefs.remove("name");
		// Removal waits for save just as puts do.
		assertEquals("theme", prefs.getString("name", null));
		prefs.save();
		assertNull(prefs.getString("name", null));
	}
}
