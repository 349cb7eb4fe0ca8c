/*
 * Robolectric test that SharePreferenceUtil stores a list of string maps under a key and reads it
 * back.
 */
package com.hm.thepanda.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilTest {

	@Test
	public void listOfMapsComesBackAsStoredAndNothingStoredIsEmpty() {
		SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
		// A key with nothing stored must give an empty list rather than null.
		assertTrue(prefs.getJsonData("Address").isEmpty());
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (String name : new String[] { "甲", "乙" }) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			map.put("zip_code", "050000");
			list.add(map);
		}
		prefs.SetJsonData(list, "Address");
		// A second instance reads the data, so the list must come back from preferences and not
		// from the first object. Equality compares the maps by content.
		assertEquals(list, new SharePreferenceUtil(RuntimeEnvironment.getApplication()).getJsonData("Address"));
	}
}
