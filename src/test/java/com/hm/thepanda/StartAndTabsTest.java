/*
 * Robolectric tests of MainActivity's bottom tab bar. They check which single fragment is visible,
 * which tab icon shows its selected drawable, what the back key does on each page, and what a
 * recreated activity shows. Each test starts the app again, then reads three things: the static
 * MainActivity.IndexActivity, the resource ids behind the icon drawables, and the fragment
 * manager's added list. UserCentreTest also uses assertShown.
 */
package com.hm.thepanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.hm.thepanda.fragment.HomePageView;
import com.hm.thepanda.fragment.LoginView;
import com.hm.thepanda.fragment.UserCenterView;
import com.hm.thepanda.fragment.Wuye___View;
import com.hm.thepanda.fragment.YelloPage;
import com.hm.thepanda.fragment.ZBView;
import com.hm.thepanda.utils.ViewIndex;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start, the four tabs and the back key. */
public class StartAndTabsTest extends AppTestBase {

	/**
	 * ICONS, ON and OFF line up by tab position: entry i of each belongs to tab i. ON[i] is the
	 * drawable icon i must show when its tab is selected, and OFF[i] the one it shows otherwise.
	 */
	private static final int[] ICONS = { R.id.iV_menu_0, R.id.iV_menu_1, R.id.iV_menu_2,
			R.id.iV_menu_3 };
	private static final int[] ON = { R.drawable.p_image_1b, R.drawable.p_image_2b,
			R.drawable.p_image_3b, R.drawable.p_image_4b };
	private static final int[] OFF = { R.drawable.p_image_1a, R.drawable.p_image_2a,
			R.drawable.p_image_3a, R.drawable.p_image_4a };

	@Test
	public void splashOpensMainWithHomeShownAndHomeIconOn() {
		MainActivity main = startApp();
		assertEquals(ViewIndex.VIEW_HOMEPAGE, MainActivity.IndexActivity);
		assertShown(main, HomePageView.class);
		assertEquals(ON[0], icon(main, 0));
	}

	@Test
	public void eachTabShowsItsPageAndTurnsOnlyItsIconOn() {
		MainActivity main = startApp();
		tab(main, 1);
		assertShown(main, ZBView.class);
		assertIcons(main, 1);
		tab(main, 2);
		assertShown(main, YelloPage.class);
		assertIcons(main, 2);
		tab(main, 3);
		assertShown(main, LoginView.class);
		assertIcons(main, 3);
		// With the login state set to 1, the same tab shows UserCenterView instead of the
		// LoginView asserted just above.
		main.mSharePreferenceUtil.setLoginState(1);
		tab(main, 3);
		assertShown(main, UserCenterView.class);
		tab(main, 0);
		assertShown(main, HomePageView.class);
		assertIcons(main, 0);
	}

	@Test
	public void backOnTopPagesAsksForASecondPress() {
		// Each of tabs 0, 2 and 3 gets a fresh app. There, back only toasts and must not finish
		// the activity. Tab 1 is left out because back from it returns home, which the next test
		// covers.
		for (int t : new int[] { 0, 2, 3 }) {
			MainActivity main = startApp();
			tab(main, t);
			// Cleared so the toast read below comes from this press and not from an earlier one.
			ShadowToast.reset();
			main.onBackPressed();
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
		}
		// The logged-in owner centre (VIEW_OWNERCENTER) must also count as a top page for the back
		// key.
		MainActivity main = startApp();
		main.mSharePreferenceUtil.setLoginState(1);
		tab(main, 3);
		assertEquals(ViewIndex.VIEW_OWNERCENTER, MainActivity.IndexActivity);
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFromNearbyAndPropertyGoesHome() {
		MainActivity main = startApp();
		tab(main, 1);
		ShadowToast.reset();
		main.onBackPressed();
		idle();
		assertEquals(ViewIndex.VIEW_HOMEPAGE, MainActivity.IndexActivity);
		assertShown(main, HomePageView.class);
		assertIcons(main, 0);
		main.findViewById(R.id.iv_rect_wy).performClick();
		idle();
		assertShown(main, Wuye___View.class);
		main.onBackPressed();
		idle();
		assertShown(main, HomePageView.class);
		// The count is 0 after the reset above, so neither back press, from tab 1 or from the
		// property page, may toast.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void aRecreatedMainShowsOnePage() {
		// Only one fragment may be visible after recreate, with home selected. assertShown's count
		// of exactly one fails if a fragment from before the recreate shows beside the new home
		// page.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		tab(controller.get(), 1);
		controller.recreate();
		idle();
		assertShown(controller.get(), HomePageView.class);
		assertIcons(controller.get(), 0);
	}

	/**
	 * Returns the resource id the icon's drawable was created from, read through Robolectric's
	 * shadow. Icons are therefore compared by resource and not by pixels.
	 */
	private static int icon(MainActivity main, int i) {
		return shadowOf(((ImageView) main.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
	}

	/**
	 * For on=2 this expects OFF[0], OFF[1], ON[2] and OFF[3]. The message names the failing icon's
	 * index.
	 */
	private static void assertIcons(MainActivity main, int on) {
		for (int i = 0; i < 4; i++) {
			assertEquals("icon " + i, i == on ? ON[i] : OFF[i], icon(main, i));
		}
	}

	/**
	 * Reads the private mAdded list of the manager's runtime class by reflection. If that field is
	 * renamed, NoSuchFieldException surfaces as an AssertionError. Null entries are skipped. The
	 * check passes only when exactly one added fragment is visible and its class is exactly page;
	 * a subclass fails.
	 */
	@SuppressWarnings("unchecked")
	static void assertShown(MainActivity main, Class<? extends Fragment> page) {
		List<Fragment> added;
		try {
			Field field = main.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
			field.setAccessible(true);
			added = (List<Fragment>) field.get(main.getSupportFragmentManager());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		int shown = 0;
		for (Fragment f : added) {
			if (f != null && f.isVisible()) {
				shown++;
				assertEquals(page, f.getClass());
			}
		}
		assertEquals(1, shown);
	}
}
