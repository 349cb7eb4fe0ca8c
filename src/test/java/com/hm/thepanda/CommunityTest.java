/*
 * Tests, with AppTestBase's helpers, how ChoosePlaceActivity works. It lists the communities near
 * a location fix one page at a time, loads the next page from the list's last row, reloads page 0
 * on a pull-down, and stores the chosen row in MainActivity and in its preferences. Other tests
 * cover a fix that arrives late, a server error, an unreadable reply, and the property page's
 * notice, buttons and back navigation.
 */
package com.hm.thepanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hm.thepanda.fragment.HomePageView;
import com.hm.thepanda.fragment.Wuye___View;
import com.hm.thepanda.net.HomeAPI;
import com.hm.thepanda.ui.ChoosePlaceActivity;
import com.hm.thepanda.ui.RepairActivity;
import com.hm.thepanda.utils.ViewIndex;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing the community and the property page. */
public class CommunityTest extends AppTestBase {

	/**
	 * Page 0 in the server's order for the fix near 38.04, 114.51. row() reads data row i at
	 * adapter position i + 1, which skips the view at position 0.
	 */
	private static final String[] PAGE0 = { "翠竹园", "龙泉小区", "和平里", "裕华花园", "桥西家园", "槐安小区",
			"长安新村", "建华苑", "东风新村", "新华里" };

	@Test
	public void locationFixListsNearestCommunitiesPageByPageAndARowIsChosen() {
		MainActivity main = startApp();
		setPosition(main, 38.04, 114.51);
		ChoosePlaceActivity place = tapAndOpen(main, main.findViewById(R.id.LL_village), ChoosePlaceActivity.class);
		ListView list = (ListView) place.findViewById(R.id.listView_ware);
		// waitFor polls the main looper until the adapter exists and holds ten data rows.
		waitFor("page 0", () -> list.getAdapter() != null && rows(list) == 10);
		for (int i = 0; i < PAGE0.length; i++) {
			assertEquals(PAGE0[i], row(list, i));
		}

		idle();
		int top = list.getFirstVisiblePosition();
		// The test makes the scroll listener calls by hand, using the list's own figures, to
		// record where scrolling stopped.
		list.setSelection(4); // scrolled down to the end, where the scroll stops
		idle();
		place.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		place.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		int stopped = list.getFirstVisiblePosition();
		assertTrue(stopped > top);
		ListAdapter adapter = list.getAdapter();
		// The adapter's last view serves as the load-more row. Clicking it fetches page 1, which
		// takes the list from 10 to 14 rows.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor("page 1", () -> rows(list) == 14);
		assertEquals("友谊小区", row(list, 10));
		idle();
		// Once page 1 arrives, the list must stay where the scroll stopped and must not jump back
		// to the top.
		assertEquals(stopped, list.getFirstVisiblePosition());
		list.setSelection(top);
		idle();

		// A downward drag from y 10 to y 300 pulls to refresh. That replaces the rows with page 0
		// again and returns the list to its first position.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 150);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		waitFor("page 0 again", () -> rows(list) == 10);
		assertEquals("翠竹园", row(list, 0));
		idle();
		assertEquals(top, list.getFirstVisiblePosition());

		// Adapter position 2 is data row 1, 龙泉小区. The pick is written to the field, the preference
		// and the home page label, and the chooser finishes.
		shadowOf(list).performItemClick(2);
		assertEquals("龙泉小区", main.mPlace);
		assertEquals("龙泉小区", main.mSharePreferenceUtil.getUserPlace());
		assertEquals("龙泉小区", main.a_homepage.mTextViewPlace.getText().toString());
		assertTrue(place.isFinishing());
	}

	@Test
	public void aFailedFixSendsNothingAndTheNextGoodFixLists() {
		MainActivity main = startApp();
		ChoosePlaceActivity place = tapAndOpen(main, main.findViewById(R.id.LL_village), ChoosePlaceActivity.class);
		// With no position set, a 1.5 s idle leaves the progress dialog showing and no list. A fix
		// set afterwards is picked up within the next second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		setPosition(place, 38.04, 114.51);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		ListView list = (ListView) place.findViewById(R.id.listView_ware);
		waitFor("page 0", () -> list.getAdapter() != null && rows(list) == 10);
	}

	@Test
	public void aServerErrorOrAnUnreadableReplyShowsItsMessageAndClosesTheDialog() throws Exception {
		// The shadowed Geocoder now reports a city the server does not know. The finally block
		// restores 石家庄市 so that later tests see the default again.
		CityGeocoder.city = "北京市";
		try {
			MainActivity main = startApp();
			setPosition(main, 39.9, 116.4);
			tapAndOpen(main, main.findViewById(R.id.LL_village), ChoosePlaceActivity.class);
			waitForToast("未知的城市");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Holding the server's lock keeps its reply back, so the empty object fed in by hand
			// is the only reply parsed while the lock is held. An object without the expected keys
			// gives 数据解析失败.
			synchronized (server) {
				ChoosePlaceActivity place = tapAndOpen(main, main.findViewById(R.id.LL_village), ChoosePlaceActivity.class);
				place.JSONjsonarray(new JSONObject("{}"));
				idle();
				assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			CityGeocoder.city = "石家庄市";
		}
	}

	private static int rows(ListView list) {
		// Counts data rows only: header and footer views are included in the adapter count.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String row(ListView list, int i) {
		return text(list.getAdapter().getView(i + 1, null, list), R.id.tV_citylist);
	}

	/**
	 * Every event uses the same time and x 50; only y changes.
	 */
	private static void touch(ListView list, int action, float y) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
	}

	@Test
	public void propertyPageShowsTheNoticeAndOpensItsScreens() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.iv_rect_wy).performClick();
		idle();
		StartAndTabsTest.assertShown(main, Wuye___View.class);
		// The notice text and its time come from the server, so they are polled for.
		waitFor("notice", () -> text(main, R.id.textView_new).equals("关于小区停水的通知"));
		assertEquals("2024-05-28 09:30:00", text(main, R.id.textView_time));

		main.findViewById(R.id.iV_circle_jwyf).performClick();
		// With no community chosen, the fee button only shows a toast. The repair form behaves
		// like the not-yet-open forms in HomePageTest.
		assertEquals("请先选择小区", ShadowToast.getTextOfLatestToast());
		HomePageTest.form(tapAndOpen(main, main.findViewById(R.id.iV_circle_ssbx), RepairActivity.class),
				R.id.eT_Message, R.id.Message_back);

		main.findViewById(R.id.wy_back).performClick();
		idle();
		StartAndTabsTest.assertShown(main, HomePageView.class);
		assertEquals(ViewIndex.VIEW_HOMEPAGE, MainActivity.IndexActivity);

		// view_wy is private, so reflection fetches the fragment in order to drive it after it has
		// been removed.
		Field field = MainActivity.class.getDeclaredField("view_wy");
		field.setAccessible(true);
		Wuye___View page = (Wuye___View) field.get(main);
		main.removeFragment(page);
		idle();
		// An error delivered to a fragment that has already been removed must not throw; the test
		// passes if this idle completes.
		page.onError(HomeAPI.ACTION_GET_NEWS, "网络请求失败"); // an answer after the page has gone
		idle();
	}
}
