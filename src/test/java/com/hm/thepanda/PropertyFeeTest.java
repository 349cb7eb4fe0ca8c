/*
 * Walks the property-fee flow from the home tile. In ChooseRoomActivity, three linked wheels pick
 * the building, unit and room and store the room key. PayWYNameActivity checks the owner's name,
 * PayWYInfoActivity shows the details and the amount for the chosen months, and a JumpWebActivity
 * opens the server's pay page. Other tests feed replies straight to the activities to check the
 * amount formula, the error paths and how buildings and units fill the wheels. The community is
 * set by writing UserPlace to the UserFile preferences before the app starts.
 */
package com.hm.thepanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Spinner;

import com.hm.thepanda.net.HomeAPI;
import com.hm.thepanda.ui.ChooseRoomActivity;
import com.hm.thepanda.ui.JumpWebActivity;
import com.hm.thepanda.ui.PayWYInfoActivity;
import com.hm.thepanda.ui.PayWYNameActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying the property fee, and the rules of the room wheels, the amount and the errors. */
public class PropertyFeeTest extends AppTestBase {

	@Test
	public void roomOwnerAndMonthsLeadToTheUnpaidPayPage() throws Exception {
		choosePlace("翠竹园");
		// A newly registered user logs in, so no account state carries over from other tests.
		MainActivity main = loggedIn(newUser("pw"), "pw");
		tab(main, 0);
		ChooseRoomActivity room = tapAndOpen(main, main.findViewById(R.id.iv_circle1_dyp), ChooseRoomActivity.class);
		waitFor("wheels", () -> text(room, R.id.textView_Room).equals("101"));
		assertLabels(room, "1号楼", "1单元", "101");
		// Moving the building wheel resets the unit and room to the new building's first entries;
		// moving the unit wheel selects that unit's first room.
		drag(room, R.id.text_xilie1, 1);
		assertLabels(room, "2号楼", "1单元", "101");
		drag(room, R.id.text_xilie2, 1);
		assertLabels(room, "2号楼", "2单元", "201");
		drag(room, R.id.text_xilie2, -1);
		assertLabels(room, "2号楼", "1单元", "101");
		room.findViewById(R.id.button_ok).performClick();
		// Building 2, unit 1, room 101 is stored as key R1003.
		assertEquals("R1003", main.mSharePreferenceUtil.getRoomKey());

		PayWYNameActivity name = open(room, PayWYNameActivity.class);
		// The owner's name arrives masked. The partial 王大 gets the toast, and only the full 王小明
		// opens the details.
		waitFor("owner", () -> text(name, R.id.username).equals("王**"));
		type(name, R.id.editText_name, "王大");
		name.findViewById(R.id.button_nameok).performClick();
		waitForToast("业主姓名不正确");
		type(name, R.id.editText_name, "王小明");
		name.findViewById(R.id.button_nameok).performClick();
		waitFor("details opened", () -> shadowOf(name).peekNextStartedActivity() != null);

		PayWYInfoActivity info;
		// While the lock is held the server cannot answer, so the details request waits until the
		// activity has been set up and idled.
		synchronized (server) { // the details come once the screen is laid out, as on a phone
			info = open(name, PayWYInfoActivity.class);
			idle();
		}
		waitFor("details", () -> text(info, R.id.paymoney).endsWith("元"));
		assertEquals("101", text(info, R.id.textView_fanghao));
		assertEquals("王小明", text(info, R.id.textView_yezhu));
		assertEquals("是", text(info, R.id.textView_huiqian));
		assertEquals("两室一厅 76平米", text(info, R.id.textView_fangxing));
		assertEquals("2024-12-31", text(info, R.id.textView_jiaofeizhi));
		assertEquals("安居物业服务有限公司", text(info, R.id.TextView_WYName));
		assertEquals(amount(info, 1), text(info, R.id.paymoney));
		((Spinner) info.findViewById(R.id.spinner_month)).setSelection(2);
		idle();
		assertEquals(amount(info, 3), text(info, R.id.paymoney));

		info.findViewById(R.id.button_jfxq).performClick();
		waitFor("pay page", () -> shadowOf(info).peekNextStartedActivity() != null);
		JumpWebActivity web = open(info, JumpWebActivity.class);
		assertEquals("支付中心", text(web, R.id.web_title));
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		// The pay page URL is built on the configured host. Fetching it must show the room key and
		// the unpaid state.
		assertTrue(url, url.startsWith(System.getProperty("homeapi.host") + "pay?order="));
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("R1003") && page.contains("未支付"));
		}
	}

	@Test
	public void decimalAreaAndArrearsGiveTheAmount() throws Exception {
		startApp();
		// The activity is built without an intent and then fed a reply directly, so only the
		// parsing and the sum are exercised.
		PayWYInfoActivity info = Robolectric.buildActivity(PayWYInfoActivity.class).setup().get();
		info.onSuccess(HomeAPI.ACTION_POST_ROOMPAYDETAILS, new JSONObject("{\"ROOM\":{\"unit\":\"1\",\"NO\":\"101\","
				+ "\"is_back_room\":\"0\",\"room_class\":\"两室一厅\",\"acreage\":\"85.5\",\"room_status\":\"已入住\"},"
				+ "\"wuyefei\":{\"yijiaofei\":\"2024-12-31\",\"fee\":\"-120.5\",\"diff_month\":\"1\",\"price\":\"3\","
				+ "\"percent\":\"0.9\",\"PAY\":\"2.5\"},\"wuyegongsi\":{\"name\":\"物业\",\"address\":\"路\","
				+ "\"mobile\":\"1\",\"uid\":\"1\"}}"));
		idle();
		// The fee -120.5 counts by its absolute value, and diff_month 1 is the month count. PAY
		// 2.5 is the per-m2 figure used, not price times percent (3 x 0.9 = 2.7, which would give
		// 351.35). The area keeps its decimal.
		assertEquals("334.25元", text(info, R.id.paymoney)); // 120.5 + 1 x 2.5 x 85.5
	}

	/** |arrears| + months x discounted price per m2 x area, from the figures the screen shows. */
	private static String amount(PayWYInfoActivity info, int months) {
		// Strips every non-digit from the house-type text, so 两室一厅 76平米 gives 76. This holds only
		// for whole-number areas: 85.5 would read as 855.
		float area = Integer.parseInt(text(info, R.id.textView_fangxing).replaceAll("\\D", ""));
		// Arrears are shown as an integer, possibly negative. Their absolute value is used and
		// must be above zero for the check to mean anything.
		float fee = Math.abs(Integer.parseInt(text(info, R.id.textView_qianfei)));
		assertTrue(fee > 0);
		// Uses float arithmetic and float-to-string conversion; for example, 120 arrears + 1 x 2.5
		// x 76 = 310.0, which gives 310.0元.
		return (fee + months * (Float.parseFloat(text(info, R.id.textView_zhekoup)) * area)) + "元";
	}

	@Test
	public void anErrorOrAnUnreadableRoomReplyClosesTheDialogWithItsMessage() throws Exception {
		choosePlace("无名小区");
		MainActivity main = startApp();
		// For an unknown community the server answers with an error. Its message is shown as a
		// toast, the dialog closes and the chooser finishes.
		ChooseRoomActivity unknown = tapAndOpen(main, main.findViewById(R.id.iv_circle1_dyp), ChooseRoomActivity.class);
		waitForToast("未知的小区");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(unknown.isFinishing());
		synchronized (server) {
			ChooseRoomActivity room = tapAndOpen(main, main.findViewById(R.id.iv_circle1_dyp), ChooseRoomActivity.class);
			// A FLOOR object without a ROOM key cannot be read. The parse-failure path must show
			// 数据解析失败, close the dialog and finish as well.
			room.JSONjsonarray(new JSONObject("{\"FLOOR\":{}}"));
			idle();
			assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(room.isFinishing());
		}
	}

	@Test
	public void buildingsTakeTheirSlotsByIdAndABuildingWithoutUnitsKeepsOneRoom() throws Exception {
		choosePlace("无名小区");
		MainActivity main = startApp();
		ChooseRoomActivity room = tapAndOpen(main, main.findViewById(R.id.iv_circle1_dyp), ChooseRoomActivity.class);
		// The buildings arrive out of order (k2, k1, k3) but fill the wheel slots by their id. The
		// rooms are grouped under each building's identifier, and building 1 has units 0.
		room.JSONjsonarray(new JSONObject("{\"FLOOR\":{"
				+ "\"k2\":{\"id\":\"2\",\"name\":\"2号楼\",\"identifier\":\"X2\",\"units\":\"2\"},"
				+ "\"k1\":{\"id\":\"1\",\"name\":\"1号楼\",\"identifier\":\"X1\",\"units\":\"0\"},"
				+ "\"k3\":{\"id\":\"3\",\"name\":\"3号楼\",\"identifier\":\"X3\",\"units\":\"2\"}},"
				+ "\"ROOM\":{\"X1\":[{\"unit\":\"1\",\"NO\":\"101\",\"identifier\":\"A\"},"
				+ "{\"unit\":\"1\",\"NO\":\"102\",\"identifier\":\"B\"}],"
				+ "\"X2\":[{\"unit\":\"2\",\"NO\":\"201\",\"identifier\":\"C\"},"
				+ "{\"unit\":\"1\",\"NO\":\"101\",\"identifier\":\"D\"},{\"unit\":\"1\",\"NO\":\"102\",\"identifier\":\"E\"}],"
				+ "\"X3\":[{\"unit\":\"1\",\"NO\":\"301\",\"identifier\":\"F\"}]}}"));
		idle();
		assertLabels(room, "1号楼", "1单元", "101");
		// Building 1, with units 0, keeps one room: after the room wheel moves, the stored key is
		// still A.
		drag(room, R.id.text_xilie3, 1);
		ok(room, "A");
		// Unit 1 of building 2 holds D and E in reply order, so one step on the room wheel selects
		// 102, key E.
		drag(room, R.id.text_xilie1, 1);
		drag(room, R.id.text_xilie3, 1);
		assertLabels(room, "2号楼", "1单元", "102");
		ok(room, "E");
		drag(room, R.id.text_xilie2, 1);
		assertLabels(room, "2号楼", "2单元", "201");
		ok(room, "C");
		drag(room, R.id.text_xilie1, 1);
		drag(room, R.id.text_xilie2, 1); // a unit without rooms: no room to show or store
		assertLabels(room, "3号楼", "2单元", "");
		// With no room shown, the stored key stays at C from the previous pick.
		ok(room, "C");
	}

	private static void ok(ChooseRoomActivity room, String key) {
		room.findViewById(R.id.button_ok).performClick();
		// The key is read through MainActivity's static context field, whose preferences hold it.
		assertEquals(key, MainActivity.context.mSharePreferenceUtil.getRoomKey());
	}

	private static void choosePlace(String place) {
		// The app reads the chosen community from UserPlace in UserFile. commit writes it at once,
		// before the app starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserFile", 0).edit()
				.putString("UserPlace", place).commit();
	}

	private static void assertLabels(ChooseRoomActivity room, String floor, String unit, String no) {
		assertEquals(floor, text(room, R.id.textView_Floor));
		assertEquals(unit, text(room, R.id.textView_Unit));
		assertEquals(no, text(room, R.id.textView_Room));
	}

	/** Drags the wheel up by that many items (down where negative) and lets go. */
	private static void drag(ChooseRoomActivity room, int wheel, int items) {
		WheelView w = (WheelView) room.findViewById(wheel);
		// One wheel item is taken as 40 dp converted to pixels. Moving the finger up by items
		// times that height scrolls by that many items.
		float item = 40 * w.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		// Down, move and up share one timestamp and x 10, starting from y 300.
		w.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 - items * item, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 - items * item, 0));
	}
}
