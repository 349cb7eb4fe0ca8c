/*
 * Robolectric tests of the yellow pages on tab 2. They check the category behind imageView_d: its
 * count, its second entry's name, and dialling that entry's phone from its row and from its detail
 * screen. They also check that each of the twelve category buttons passes its position as the
 * "Index" extra.
 */
package com.hm.thepanda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.hm.thepanda.ui.YellowPageActivity;
import com.hm.thepanda.ui.YellowPageInfoActivity;

import org.junit.Test;

/** The convenience tab's yellow pages. */
public class YellowPageTest extends AppTestBase {

	@Test
	public void categoryListsItsEntriesAndDials() {
		MainActivity main = startApp();
		tab(main, 2);
		YellowPageActivity page = tapAndOpen(main, main.findViewById(R.id.imageView_d), YellowPageActivity.class);
		ListView list = (ListView) page.findViewById(R.id.listView_BM);
		shadowOf(list).populateItems();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("石家庄顺兴搬家", text(list.getChildAt(1), R.id.textView_yp_name));
		// The phone is read from the row, so the dial checks don't depend on a fixed number.
		String tel = text(list.getChildAt(1), R.id.textView_yp_tel);

		list.getChildAt(1).findViewById(R.id.imageView_tel).performClick();
		// Tapping the row's phone icon must start ACTION_DIAL with "tel:" plus that number.
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + tel, dial.getDataString());

		shadowOf(list).performItemClick(1);
		YellowPageInfoActivity info = open(page, YellowPageInfoActivity.class);
		assertEquals("石家庄顺兴搬家", text(info, R.id.textView_gongsiname));
		assertEquals(tel, text(info, R.id.textView_gongsi_tel));
		info.findViewById(R.id.Button_call).performClick();
		assertEquals("tel:" + tel, shadowOf(info).getNextStartedActivity().getDataString());
	}

	@Test
	public void everyCategoryOpensItsOwnList() {
		MainActivity main = startApp();
		tab(main, 2);
		int[] buttons = { R.id.imageView_a, R.id.imageView_b, R.id.imageView_c, R.id.imageView_d,
				R.id.imageView_e, R.id.imageView_f, R.id.imageView_g, R.id.imageView_h, R.id.imageView_i,
				R.id.imageView_j, R.id.imageView_k, R.id.imageView_l };
		// Button i must send Index as the string "" + i, so imageView_a gives "0" and imageView_l
		// gives "11".
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals("" + i, shadowOf(main).getNextStartedActivity().getStringExtra("Index"));
		}
	}
}
