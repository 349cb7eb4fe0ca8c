/*
 * Robolectric tests of the account flows reached from tab 3. They cover login and auto-login,
 * registration, the owner centre's entries and logout, saving the profile, picking and cropping
 * the avatar, changing the password, and the address and order lists. Results are checked through
 * main.mSharePreferenceUtil, toasts, started intents and replies from server. Tests that need an
 * account make one with newUser and loggedIn. MediaScanner serves as the media provider in the
 * avatar test.
 */
package com.hm.thepanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hm.thepanda.Date.Date;
import com.hm.thepanda.fragment.LoginView;
import com.hm.thepanda.fragment.UserCenterView;
import com.hm.thepanda.ui.AddressActivity;
import com.hm.thepanda.ui.AddressAddActivity;
import com.hm.thepanda.ui.ModifyPswActivity;
import com.hm.thepanda.ui.OrderActivity;
import com.hm.thepanda.ui.OrderInfoActivity;
import com.hm.thepanda.ui.RegisterActivity;
import com.hm.thepanda.ui.UserInfoActivity;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, register, the owner centre and its screens. */
public class UserCentreTest extends AppTestBase {

	@Test
	public void loginStoresTheUserAndShowsTheOwnerCentre() {
		// The space, '&' and '=' would split or change a form-encoded body if sent unescaped. A
		// login that succeeds with this password therefore shows it reached the server intact.
		String name = newUser("se cret&1=");
		MainActivity main = startApp();
		tab(main, 3);
		type(main, R.id.eT_Account, name);
		type(main, R.id.eT_Password, "wrong");
		main.findViewById(R.id.Button_Login).performClick();
		waitForToast("用户名或密码错误");
		// After the wrong password the login state must still be 0.
		assertEquals(0, main.mSharePreferenceUtil.getLoginState());

		type(main, R.id.eT_Password, "se cret&1=");
		main.findViewById(R.id.Button_Login).performClick();
		// Awaited through waitFor rather than asserted at once.
		waitFor("login", () -> main.mSharePreferenceUtil.getLoginState() == 1);
		assertEquals(name, main.mSharePreferenceUtil.getUserName());
		assertEquals("se cret&1=", main.mSharePreferenceUtil.getUserPassword());
		assertFalse(main.mSharePreferenceUtil.getUserID().isEmpty());
		assertFalse(main.mSharePreferenceUtil.getUserKey().isEmpty());
		StartAndTabsTest.assertShown(main, UserCenterView.class);
	}

	@Test
	public void storedNameLogsInByItself() {
		String name = newUser("pw");
		MainActivity main = startApp();
		main.mSharePreferenceUtil.setUserName(name);
		main.mSharePreferenceUtil.setUserPassword("pw");
		tab(main, 3);
		assertTrue(ShadowToast.showedToast("自动登陆中"));
		waitFor("auto login", () -> main.mSharePreferenceUtil.getLoginState() == 1);
		StartAndTabsTest.assertShown(main, UserCenterView.class);
	}

	@Test
	public void registerChecksEachFieldThenRegistersAtTheServer() {
		MainActivity main = startApp();
		tab(main, 3);
		RegisterActivity register = tapAndOpen(main, main.findViewById(R.id.tV_zhcue), RegisterActivity.class);
		// nanoTime makes the name new on each run, so the first registration is not refused as
		// existing.
		String name = "new" + System.nanoTime();
		int[] fields = { R.id.EditText_username, R.id.EditText_password, R.id.EditText_password_a,
				R.id.EditText_phone };
		String[] values = { name, "abc", "abc", "13900000000" };
		// The four toasts pair with the four fields by position.
		fillInOrder(register, R.id.button_zhuce, fields, values,
				new String[] { "请填写用户名", "请填写密码", "请填写确认密码", "请填写联系电话" });
		register.findViewById(R.id.button_zhuce).performClick();
		waitForToast("注册成功");
		waitFor("close", register::isFinishing);
		// Confirms the new account by logging in with it directly.
		assertTrue(server("user/login", "username=" + name + "&passwd=abc").contains("userkey"));

		// The same values a second time must give the name-exists toast and still close the
		// screen.
		RegisterActivity again = tapAndOpen(main, main.findViewById(R.id.tV_zhcue), RegisterActivity.class);
		for (int i = 0; i < fields.length; i++) {
			type(again, fields[i], values[i]);
		}
		again.findViewById(R.id.button_zhuce).performClick();
		waitForToast("用户名已存在");
		waitFor("close", again::isFinishing);
	}

	@Test
	public void ownerCentreOpensItsScreensAndLogsOut() {
		// Entries 1, 2, 3 and 5 open their screens. Entry 6 logs out: it resets the state to 0 and
		// the name to "", and shows LoginView again.
		MainActivity main = loggedIn(newUser("pw"), "pw");
		assertNotNull(tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout1), UserInfoActivity.class));
		assertNotNull(tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout2), ModifyPswActivity.class));
		assertNotNull(tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout3), AddressActivity.class));
		assertNotNull(tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout5), OrderActivity.class));
		main.findViewById(R.id.gr_LinearLayout6).performClick();
		idle();
		assertEquals(0, main.mSharePreferenceUtil.getLoginState());
		assertEquals("", main.mSharePreferenceUtil.getUserName());
		StartAndTabsTest.assertShown(main, LoginView.class);
	}

	@Test
	public void profileAsksTheServerAndKeepsTheLastSave() {
		MainActivity main = loggedIn(newUser("pw"), "pw");
		UserInfoActivity info = tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout1), UserInfoActivity.class);
		// This toast is awaited right after opening, before any field is typed.
		waitForToast("保存成功");
		String[] fields = { "小熊", "女", "13912345678", "石家庄", "050000" };
		int[] ids = { R.id.editText_nicheng, R.id.editText_sex, R.id.editText_shoujihao, R.id.editText_diqu,
				R.id.editText_yzbianma };
		// Each value gets the round number appended, so round 0 types "小熊0" and round 1 "小熊1". The
		// reopened screen must show the round-1 values, meaning the later save wins.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < ids.length; i++) {
				type(info, ids[i], fields[i] + round);
			}
			info.findViewById(R.id.button_Save).performClick();
		}
		UserInfoActivity reopened = tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout1), UserInfoActivity.class);
		for (int i = 0; i < ids.length; i++) {
			assertEquals(fields[i] + 1, text(reopened, ids[i]));
		}
	}

	@Test
	public void avatarComesFromTheCameraOrTheGalleryThroughTheCrop() {
		// Mounted external storage and a provider under MediaStore.AUTHORITY are set up before the
		// profile screen is opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainActivity main = loggedIn(newUser("pw"), "pw");
		UserInfoActivity info = tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout1), UserInfoActivity.class);

		Intent camera = pick(info, R.id.btn_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		// The camera result carries no data. The crop must still target faceImage.jpg in external
		// storage, the file named as EXTRA_OUTPUT.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent cameraCrop = assertCrop(info, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));

		Intent gallery = pick(info, R.id.btn_pick_photo);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery returns the picked Uri as data, and the crop must get that same Uri.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = assertCrop(info, picked);

		// Crop results come back in reverse order. The camera crop's bitmap extra "data" must
		// become the icon's exact Bitmap. The gallery crop's data Uri must then replace it with a
		// different one.
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(info).receiveResult(cameraCrop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView icon = (ImageView) info.findViewById(R.id.imageView_icon);
		assertSame(cropped, ((BitmapDrawable) icon.getDrawable()).getBitmap());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.parse("/sdcard/crop.jpg")));
		assertNotSame(cropped, ((BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	/** A phone's media scanner, which turns the camera's file Uri into a content Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Taps the icon row and expects the latest popup window to be open. It then taps the given
	 * button and expects the popup closed. The returned value is the intent of the activity
	 * started next.
	 */
	private static Intent pick(UserInfoActivity info, int button) {
		info.findViewById(R.id.RelativeLayout_icon).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
		return shadowOf(info).getNextStartedActivity();
	}

	/**
	 * The next started intent must be the crop action on exactly the given image Uri.
	 */
	private static Intent assertCrop(UserInfoActivity info, Uri image) {
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(image, crop.getData());
		return crop;
	}

	@Test
	public void changePasswordChecksItsFieldsThenChangesItAtTheServer() {
		String name = newUser("old1");
		MainActivity main = loggedIn(name, "old1");
		ModifyPswActivity modify = tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout2), ModifyPswActivity.class);
		// The confirm field is filled with "other" on purpose, so the full form differs from the
		// new password and gets the mismatch toast below. The empty-field toasts are the same
		// texts the register screen uses.
		fillInOrder(modify, R.id.button_xgmm_OK,
				new int[] { R.id.EditText_pwdOld, R.id.EditText_pwdNew, R.id.EditText_pwdNew1 },
				new String[] { "old1", "new2", "other" }, new String[] { "请填写用户名", "请填写密码", "请填写确认密码" });
		modify.findViewById(R.id.button_xgmm_OK).performClick();
		assertEquals("两次密码填写不一样", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.EditText_pwdNew1, "new2");
		modify.findViewById(R.id.button_xgmm_OK).performClick();
		// After the confirm field is corrected, the server must accept new2 and reject old1.
		waitFor("new password", () -> server("user/login", "username=" + name + "&passwd=new2").contains("userkey"));
		assertTrue(server("user/login", "username=" + name + "&passwd=old1").contains("用户名或密码错误"));
		modify.findViewById(R.id.button_xgmm_OK).performClick(); // old1 is no longer the password
		waitForToast("原密码错误");
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() {
		// mAddressList is static, so it is cleared so that rows left by other tests don't appear.
		Date.mAddressList.clear();
		MainActivity main = loggedIn(newUser("pw"), "pw");
		AddressActivity list = tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout3), AddressActivity.class);
		// With no addresses the list view is GONE.
		assertEquals(android.view.View.GONE, list.findViewById(R.id.listView_Address).getVisibility());
		String[] toasts = { "请填写收货人", "请填写联系电话", "请填写省市区", "请填写详细地址", "请填写邮政编码" };
		int[] ids = { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5 };
		// Adds three addresses whose fields are the name plus the field index, such as "甲0" to
		// "甲4". Each save returns to a new AddressActivity, which replaces list.
		for (String who : new String[] { "甲", "乙", "丙" }) {
			AddressAddActivity add = tapAndOpen(list, list.findViewById(R.id.button_add_address), AddressAddActivity.class);
			assertEquals("新增地址", text(add, R.id.TextView_xzdz));
			String[] values = new String[ids.length];
			for (int i = 0; i < ids.length; i++) {
				values[i] = who + i;
			}
			fillInOrder(add, R.id.xzdz_ok, ids, values, toasts);
			add.findViewById(R.id.xzdz_ok).performClick();
			list = open(add, AddressActivity.class);
		}
		ListView rows = (ListView) list.findViewById(R.id.listView_Address);
		shadowOf(rows).populateItems();
		// Row 1 is "乙", the second one added. Its edit screen must carry the edit title and "乙0",
		// and the name is changed to "丁".
		rows.getChildAt(1).findViewById(R.id.TextView_shr_edit).performClick();
		AddressAddActivity edit = open(list, AddressAddActivity.class);
		assertEquals("编辑地址", text(edit, R.id.TextView_xzdz));
		assertEquals("乙0", text(edit, R.id.editText1));
		type(edit, R.id.editText1, "丁");
		edit.findViewById(R.id.xzdz_ok).performClick();
		list = open(edit, AddressActivity.class);

		rows = (ListView) list.findViewById(R.id.listView_Address);
		shadowOf(rows).populateItems();
		assertEquals("丁", text(rows.getChildAt(1), R.id.TextView_shr_name));
		// Deleting row 1, now "丁", must leave the stored Address value in UserFile with "甲0" and
		// "丙0" and without "丁".
		rows.getChildAt(1).findViewById(R.id.TextView_shr_delete).performClick();
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("UserFile", 0)
				.getString("Address", "");
		assertTrue(stored, stored.contains("甲0") && stored.contains("丙0") && !stored.contains("丁"));
	}

	@Test
	public void ordersListOpensOrderDetails() {
		// mOrderList is static and is cleared first. An empty list hides listView_Order. After one
		// empty map is added, the reopened list has a row that opens OrderInfoActivity, and both
		// back buttons finish their screens.
		Date.mOrderList.clear();
		MainActivity main = loggedIn(newUser("pw"), "pw");
		OrderActivity empty = tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout5), OrderActivity.class);
		assertEquals(android.view.View.GONE, empty.findViewById(R.id.listView_Order).getVisibility());
		Date.mOrderList.add(new HashMap<String, String>());
		OrderActivity orders = tapAndOpen(main, main.findViewById(R.id.gr_LinearLayout5), OrderActivity.class);
		shadowOf((ListView) orders.findViewById(R.id.listView_Order)).performItemClick(0);
		OrderInfoActivity info = open(orders, OrderInfoActivity.class);
		info.findViewById(R.id.ddxq_back).performClick();
		assertTrue(info.isFinishing());
		orders.findViewById(R.id.qbdd_back).performClick();
		assertTrue(orders.isFinishing());
	}
}
