package com.evrotia.themediytool.ui.themeedit;

import static org.junit.Assert.assertEquals;

import com.evrotia.themediytool.model.ContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThemeEditAdapterTest {

	@Test
	public void aCategoryWithNoContentGivesNoRows() {
		ThemeEditAdapter adapter = new ThemeEditAdapter(RuntimeEnvironment.getApplication());
		adapter.setItems(new ArrayList<ContentInfo>());
		assertEquals(0, adapter.getCount());
	}
}
