/*
 * Drives the home page's carousel, city chooser, web links, unlock screen and not-yet-open
 * features from a freshly started MainActivity. The carousel test reads HomePageView's private
 * page list by reflection and moves the main looper's clock forward 3000 ms per step. The form
 * helper is shared with CommunityTest.
 */
package com.hm.thepanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.hm.thepanda.fragment.HomePageView;
import com.hm.thepanda.ui.ChooseCityActivity;
import com.hm.thepanda.ui.ComplaintsActivity;
import com.hm.thepanda.ui.JumpWebActivity;
import com.hm.thepanda.ui.MessageActivity;
import com.hm.thepanda.ui.UnLockActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.ab.view.AbSlidingPlayView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home page's carousel, city, links and simple screens. */
public class HomePageTest extends AppTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void carouselShowsSixImagesAndMovesOnEveryThreeSecondsRoundAgain() throws Exception {
		MainActivity main = startApp();
		AbSlidingPlayView player = (AbSlidingPlayView) main.findViewById(R.id.viewPager_menu);
		// allListView is private. Reading it lets the test check which page view is attached to
		// the pager and which drawable it shows.
		Field field = HomePageView.class.getDeclaredField("allListView");
		field.setAccessible(true);
		List<View> pages = (List<View>) field.get(main.a_homepage);
		int[] images = { R.drawable.show_m1, R.drawable.menu_viewpager_1, R.drawable.menu_viewpager_2,
				R.drawable.menu_viewpager_3, R.drawable.menu_viewpager_4, R.drawable.menu_viewpager_5 };
		assertEquals(6, player.getAdapter().getCount());
		// Eight steps over six pages prove the wrap: steps 6 and 7 expect items 0 and 1 again.
		// Each page must be attached to the player and must show the matching resource from
		// images.
		for (int i = 0; i < 8; i++) {
			assertEquals(i % 6, player.getCurrentItem());
			ImageView shown = (ImageView) pages.get(i % 6).findViewById(R.id.pic_item);
			assertSame(player, pages.get(i % 6).getParent());
			assertEquals(images[i % 6], shadowOf(shown.getDrawable()).getCreatedFromResId());
			// Idling 3000 ms runs one tick of the play runnable at a 3000 ms period.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		}
	}

	@Test
	public void cityRowChoosesTheCity() {
		MainActivity main = startApp();
		// Clearing the city first ensures that the values asserted below come from the chooser and
		// not from the start-up state.
		main.mCity = "";
		main.a_homepage.mTextViewCity.setText("");
		ChooseCityActivity city = tapAndOpen(main, main.findViewById(R.id.LL_city), ChooseCityActivity.class);
		ListView list = (ListView) city.findViewById(R.id.listView_ware);
		// Row 0 of the city list is expected to be 石家庄市. The choice goes to the field, the
		// preference and the label, and the chooser finishes.
		shadowOf(list).performItemClick(0);
		assertEquals("石家庄市", main.mCity);
		assertEquals("石家庄市", main.mSharePreferenceUtil.getUserCity());
		assertEquals("石家庄市", main.a_homepage.mTextViewCity.getText().toString());
		assertTrue(city.isFinishing());
	}

	@Test
	public void linksOpenTheirWebPages() {
		MainActivity main = startApp();
		web(main, R.id.iv_rect_tg, "团购", "http://sjz.meituan.com/");
		web(main, R.id.iv_rect_xxfl, "分类信息", "http://shijiazhuang.baixing.com/");
		web(main, R.id.iv_circle6_dc, "E代驾", "http://h5.edaijia.cn/app/index.html?from=01051245");
	}

	/**
	 * Each link opens JumpWebActivity with its title and URL. getLastLoadedUrl reads what loadUrl
	 * was given, and the back arrow must finish the screen.
	 */
	private static void web(MainActivity main, int button, String title, String url) {
		JumpWebActivity web = tapAndOpen(main, main.findViewById(button), JumpWebActivity.class);
		assertEquals(title, text(web, R.id.web_title));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		web.findViewById(R.id.web_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void unlockOpensAndCloses() {
		MainActivity main = startApp();
		UnLockActivity unlock = tapAndOpen(main, main.findViewById(R.id.iv_circle3_hfcz), UnLockActivity.class);
		unlock.findViewById(R.id.unlock_back).performClick();
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void notYetOpenButtonsSaySo() {
		MainActivity main = startApp();
		// Both buttons show the same dialog message. Each dialog is dismissed so that the next
		// check looks at a newly shown dialog.
		for (int id : new int[] { R.id.iv_circle2_wm, R.id.iv_circle4_yxdk }) {
			main.findViewById(id).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("此功能暂未开放,敬请期待", shadowOf(dialog).getMessage().toString());
			dialog.dismiss();
		}
	}

	@Test
	public void complaintAndMessageFormsAreNotYetOpen() {
		MainActivity main = startApp();
		form(tapAndOpen(main, main.findViewById(R.id.iv_circle7_zbdp), ComplaintsActivity.class),
				R.id.eT_Complaints, R.id.Complaints_back);
		form(tapAndOpen(main, main.findViewById(R.id.iv_circle8_lycx), MessageActivity.class),
				R.id.eT_Message, R.id.Message_back);
	}

	/**
	 * Fills the field so that the refusal cannot come from an empty input. It then submits,
	 * expects the not-yet-open toast, and checks that the back control finishes the form.
	 */
	static void form(Activity form, int field, int back) {
		((EditText) form.findViewById(field)).setText("楼道灯坏了");
		form.findViewById(R.id.button_Submit).performClick();
		assertEquals("此功能暂未开放...", ShadowToast.getTextOfLatestToast());
		form.findViewById(back).performClick();
		assertTrue(form.isFinishing());
	}
}
