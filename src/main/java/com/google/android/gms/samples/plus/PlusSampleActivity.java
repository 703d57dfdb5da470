/*
 * List screen built from a static title-to-class map. a() turns each entry into a row holding its
 * title and an explicit Intent for that class, the SimpleAdapter shows the title, and a tap starts
 * the row's Intent. The options menu's settings item opens the system locale settings.
 */
package com.google.android.gms.samples.plus;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evrotia.themediytool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Plus activity
 *
 */
public class PlusSampleActivity extends ListActivity {
	/**
	 * LinkedHashMap keeps insertion order, so rows appear in the order they are put in the static
	 * block.
	 */
	private static final Map<String, String> a = new LinkedHashMap<String, String>();

	static {
		a.put("Sign in", SignInActivity.class.getName());
	}

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		SimpleAdapter adapter = new SimpleAdapter(this,
				a(), android.R.layout.simple_list_item_1,
				new String[] { "title" }, new int[] { android.R.id.text1 });
		setListAdapter(adapter);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.plus_sample,
				menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.settings) {
			Intent intent = new Intent("android.intent.action.MAIN");
			// setAction replaces the MAIN action given to the constructor, so the Intent asks for
			// locale settings.
			intent.setAction("android.settings.LOCALE_SETTINGS");
			intent.addCategory("android.intent.category.DEFAULT");
			startActivity(intent);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	protected ArrayList<HashMap<String, Object>> a() {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (Map.Entry<String, String> entry : a.entrySet()) {
			Intent intent = new Intent("android.intent.action.MAIN");
			// Each class name is resolved against this app's package through setClassName(Context,
			// String).
			intent.setClassName(getApplicationContext(),
					entry.getValue());
			a(items, entry.getKey(), intent);
		}
		return items;
	}

	private void a(List<HashMap<String, Object>> items, String title, Intent intent) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("title", title);
		item.put("intent", intent);
		items.add(item);
	}

	/**
	 * The adapter's items are the HashMaps built by a(), so the row's map yields the Intent stored
	 * under the intent key.
	 */
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		Intent intent = (Intent) ((Map<?, ?>) listView
				.getItemAtPosition(position)).get("intent");
		startActivity(intent);
	}
}
