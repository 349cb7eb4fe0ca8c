package com.hm.thepanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import homeapi.HomeServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as Android would: from LoadActivity, with the server stand-in on a free port of
 * this machine and the host setting pointing at it; a position on the LocationManager and the
 * city on the Geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.CityGeocoder.class)
public abstract class AppTestBase {

	/** The server stand-in; holding its lock holds its answers back. */
	protected static HomeServer server;

	static {
		if (System.getProperty("homeapi.host") == null) {
			server = HomeServer.start(0);
			System.setProperty("homeapi.host", "http://127.0.0.1:" + server.port() + "/");
		}
	}

	/** The Geocoder answers this city for any position. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static String city = "石家庄市";

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(city);
			return Collections.singletonList(address);
		}
	}

	/** LoadActivity as launched by Android, its splash time passed: the MainActivity it opens. */
	protected static MainActivity startApp() {
		Activity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return open(load, MainActivity.class);
	}

	/** Taps bottom tab i (0 home, 1 nearby, 2 convenience, 3 login / owner centre). */
	protected static void tab(MainActivity main, int i) {
		int[] tabs = { R.id.LinearLayout_menu0, R.id.LinearLayout_menu1, R.id.LinearLayout_menu2,
				R.id.LinearLayout_menu3 };
		main.findViewById(tabs[i]).performClick();
		idle();
	}

	/**
	 * Presses the button with the fields empty one by one, in order: each press shows that field's
	 * toast, then the field is filled with its value.
	 */
	protected static void fillInOrder(Activity a, int button, int[] fields, String[] values, String[] toasts) {
		for (int i = 0; i < fields.length; i++) {
			a.findViewById(button).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			type(a, fields[i], values[i]);
		}
	}

	/** Taps the view and opens, as Android would, the activity that the tap started. */
	protected static <T extends Activity> T tapAndOpen(Activity from, View v, Class<T> expected) {
		v.performClick();
		idle();
		return open(from, expected);
	}

	protected static <T extends Activity> T open(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the server answers on another thread). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void setPosition(Activity a, double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf((LocationManager) a.getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** A POST to the server stand-in, sent as the app sends it; the reply's text. */
	protected static String server(String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("homeapi.host") + path)
					.openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static int users;

	/** Registers a new user with that password at the server; its name. */
	protected static String newUser(String password) {
		String name = "user" + (++users) + "_" + System.nanoTime();
		password = URLEncoder.encode(password, StandardCharsets.UTF_8);
		server("user/register", "username=" + name + "&passwd=" + password + "&repasswd=" + password
				+ "&mobile=13800000000");
		return name;
	}

	/** MainActivity with that user logged in through the login page. */
	protected static MainActivity loggedIn(String name, String password) {
		MainActivity main = startApp();
		tab(main, 3);
		type(main, R.id.eT_Account, name);
		type(main, R.id.eT_Password, password);
		main.findViewById(R.id.Button_Login).performClick();
		waitFor("login", () -> main.mSharePreferenceUtil.getLoginState() == 1);
		return main;
	}

	protected static void type(Activity a, int id, String text) {
		((android.widget.EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}
}
