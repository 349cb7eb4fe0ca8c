/*
 * Tests PayPhoneActivity, reached from the home tile. Typing an 11-digit number brings back from
 * the server the carrier, the place and the price of the selected face value. Choosing a face
 * value restyles the six faces and fetches the price again, and paying ends in the 未支付 toast. A
 * number of any other length is refused on the screen.
 */
package com.hm.thepanda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.hm.thepanda.ui.PayPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Phone top-up. */
public class PhoneTopUpTest extends AppTestBase {

	private static final int[] FACES = { R.id.textView_10, R.id.textView_20, R.id.textView_30,
			R.id.textView_50, R.id.textView_100, R.id.textView_300 };

	@Test
	public void numberLooksUpThePriceAndPayIsRefusedUnpaid() {
		MainActivity main = startApp();
		PayPhoneActivity pay = tapAndOpen(main, main.findViewById(R.id.iv_circle5_kd), PayPhoneActivity.class);
		type(pay, R.id.editText1, "13812345678");
		// The 10 face is selected by default, so the first price shown is its own, ￥9.80.
		waitFor("price", () -> text(pay, R.id.textView_price).equals("￥9.80"));
		assertEquals("河北石家庄移动", text(pay, R.id.tV_city));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.imageView_Phonetrue).getVisibility());
		pay.findViewById(R.id.iV_pay).performClick(); // sends the 10 whose price is shown
		waitForToast("未支付");
		// The reset keeps the next wait from being met by the toast of the first payment.
		ShadowToast.reset();

		pay.findViewById(R.id.textView_50).performClick();
		waitFor("price of 50", () -> text(pay, R.id.textView_price).equals("￥49.00"));
		// Only the chosen face takes the paybox1 background; the other five keep paybox.
		for (int i = 0; i < FACES.length; i++) {
			int background = shadowOf(pay.findViewById(FACES[i]).getBackground()).getCreatedFromResId();
			assertEquals(FACES[i] == R.id.textView_50 ? R.drawable.paybox1 : R.drawable.paybox, background);
		}
		assertEquals(pay.getResources().getColor(R.color.payphone),
				((TextView) pay.findViewById(R.id.textView_50)).getCurrentTextColor());

		pay.findViewById(R.id.iV_pay).performClick();
		waitForToast("未支付");
	}

	@Test
	public void numberOfAnotherLengthIsRefusedOnTheScreen() {
		MainActivity main = startApp();
		PayPhoneActivity pay = tapAndOpen(main, main.findViewById(R.id.iv_circle5_kd), PayPhoneActivity.class);
		// With ten digits, both a face tap and pay show the number error, and the check mark stays
		// invisible.
		type(pay, R.id.editText1, "1381234567");
		for (int id : new int[] { R.id.textView_10, R.id.iV_pay }) {
			ShadowToast.reset();
			pay.findViewById(id).performClick();
			assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(View.INVISIBLE, pay.findViewById(R.id.imageView_Phonetrue).getVisibility());
	}
}
