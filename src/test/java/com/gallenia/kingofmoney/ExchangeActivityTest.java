/*
 * Tests ExchangeActivity's list and the forms ExchangeQQActivity, ExchangeMobileActivity and
 * ExchangeAlipayActivity against a MoneyServer holding a balance of 40 for this device. Forms are
 * built straight from an intent carrying one Exchange with prices 10, 30 and 50, then driven as a
 * user would. fill() types into each field and moves focus on so per-field checks fire, then picks
 * a price from the alert dialog before submit. Results are read from field errors, the latest
 * toast, the AlipayDialogClass dialog all three forms show, and the server balance.
 */
package com.gallenia.kingofmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.kingofmoney.entity.Exchange;
import com.gallenia.kingofmoney.widget.AlipayDialogClass;
import com.renlerio.KingOfMoney.R;

import java.util.function.BooleanSupplier;

import moneyserver.MoneyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The exchange list and its QQ coins, mobile top-up and Alipay forms, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

	private MoneyServer server;
	private MyApplication app;
	private String uuid;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = MoneyServer.start(0);
		System.setProperty("kingofmoney.server.url", server.url());
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// uuid is the device id the app sends, so the server balance is seeded under the key its
		// requests will use.
		uuid = app.getDeviceUUID();
		server.addMoney(uuid, 40f);
		// The app's own balance is checked before a request is sent: at 40 a price of 50 only
		// toasts, and nothing reaches the server.
		app.setMoneyLeft(40f);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Runs only tasks already due on the main looper; it does not move the clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 200 times with 50 ms of real sleep, about 10 s, and asserts at the end, so a
	 * timeout fails here instead of letting the test read a missing result.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T form(Class<T> type, String key) {
		// Labels and values line up by index: item 1 writes the value "30.0", and a successful
		// request takes that amount from the balance.
		Exchange exchange = new Exchange(0, "", "", new String[] { "10元", "30元", "50元" },
				new String[] { "10.0", "30.0", "50.0" });
		return Robolectric.buildActivity(type, new Intent().putExtra(key, exchange)).setup().get();
	}

	/** Types into each field in turn, leaving it by focusing the next, then picks a price. */
	private static void fill(Activity activity, int choose, int price, Object... idsAndTexts) {
		// idsAndTexts alternates view id and text, so it must have even length. Focus moves to a
		// field before its text is set, so the previous field loses focus holding its text, and
		// its check sees that text.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			EditText field = (EditText) activity.findViewById((Integer) idsAndTexts[i]);
			field.requestFocus();
			idle();
			field.setText((String) idsAndTexts[i + 1]);
		}
		// Focusing the price field opens the price alert dialog, and the last text field is
		// checked as it loses focus here.
		activity.findViewById(choose).requestFocus();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(price);
	}

	private static String resultTitle() throws InterruptedException {
		// All three forms report success or failure in an AlipayDialogClass dialog, which follows
		// the server answer, hence the wait.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlipayDialogClass);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
	}

	private static void qq(Activity activity, String number, String repeat, int price) {
		fill(activity, R.id.exchange_qq_choose_edittext, price, R.id.exchange_qqnum_edittext, number,
				R.id.exchange_qqnum_again_edittext, repeat);
		activity.findViewById(R.id.exchangeqq_submit_button).performClick();
	}

	private static void mobile(Activity activity, String number) {
		fill(activity, R.id.exchange_mobile_choose_edittext, 0, R.id.exchange_phonenum_edittext, number,
				R.id.exchange_phonenum_again_edittext, number);
		activity.findViewById(R.id.exchangemobile_submit_button).performClick();
	}

	private static void alipay(Activity activity, String account, String name) {
		fill(activity, R.id.exchange_alipay_choose_edittext, 0, R.id.alipay_account_edittext, account,
				R.id.exchange_alipay_name_edittext, name);
		activity.findViewById(R.id.exchangealipay_submit_button).performClick();
	}

	private static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	/** Types into a field and leaves it for the next one. */
	private static void leave(Activity activity, int id, String text, int next) {
		activity.findViewById(id).requestFocus();
		((EditText) activity.findViewById(id)).setText(text);
		// Focus leaves with the text in place, so a later fill of the same field acts as a
		// correction to a value already checked.
		activity.findViewById(next).requestFocus();
		idle();
	}

	@Test
	public void listShowsServerKindsAndOpensTheirForms() throws Exception {
		ExchangeActivity activity = Robolectric.setupActivity(ExchangeActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.exchange_listview);
		// The adapter is set only after the server's answer has been handled.
		await(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		View qq = list.getAdapter().getView(0, null, list);
		assertEquals("Q币兑换", ((TextView) qq.findViewById(R.id.exchange_item_title)).getText().toString());
		ImageView alipayIcon = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.exchange_item_icon);
		assertEquals(R.drawable.exchange_alipay_icon, shadowOf(alipayIcon.getBackground()).getCreatedFromResId());

		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExchangeAlipayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("支付宝提现", ((Exchange) intent.getSerializableExtra("alipay")).getTitle());
		list.performItemClick(null, 3, 3);
		assertEquals("请升级最新版本！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqExchangeWithinBalanceSucceeds() throws Exception {
		// Price index 1 is 30, so the server balance falls from 40 to 10.
		qq(form(ExchangeQQActivity.class, "qq"), "123456789", "123456789", 1);
		assertEquals("申请兑换成功！", resultTitle());
		assertEquals(10f, server.moneyLeft(uuid), 0.001f);
	}

	@Test
	public void qqRefusesAmountOverBalanceAndMismatchedRepeat() throws Exception {
		// Index 2 is 50, above the local balance of 40, so the form toasts and sends nothing.
		qq(form(ExchangeQQActivity.class, "qq"), "123456789", "123456789", 2);
		assertEquals("余额不足!快去赚取更多吧!", ShadowToast.getTextOfLatestToast());

		ExchangeQQActivity mismatched = form(ExchangeQQActivity.class, "qq");
		qq(mismatched, "123456789", "123456788", 0);
		assertEquals("重复QQ号码", error(mismatched, R.id.exchange_qqnum_again_edittext));
		assertEquals("检查是否都已填写完整？稍后重试！", ShadowToast.getTextOfLatestToast());
		// Waits 300 ms and idles, so any request that had been sent could answer before the
		// checks. Then neither a result dialog nor a changed balance may appear.
		Thread.sleep(300);
		idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlipayDialogClass);
		assertEquals(40f, server.moneyLeft(uuid), 0.001f);
	}

	@Test
	public void mobileTopUpOfElevenDigitsSucceeds() throws Exception {
		// Price index 0 is 10, so 40 minus 10 leaves 30.
		mobile(form(ExchangeMobileActivity.class, "mobile"), "13800138000");
		assertEquals("申请兑换成功！", resultTitle());
		assertEquals(30f, server.moneyLeft(uuid), 0.001f);
	}

	@Test
	public void mobileNumberOfTenDigitsIsRefused() {
		ExchangeMobileActivity activity = form(ExchangeMobileActivity.class, "mobile");
		// With ten digits the error lands on the first number field, and submit refuses with the
		// general toast.
		mobile(activity, "1380013800");
		assertEquals("填写有效手机号码", error(activity, R.id.exchange_phonenum_edittext));
		assertEquals("检查是否都已填写完整？稍后重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alipayWithdrawalToEmailSucceeds() throws Exception {
		alipay(form(ExchangeAlipayActivity.class, "alipay"), "user@example.com", "张三");
		assertEquals("申请提现成功！", resultTitle());
		assertEquals(30f, server.moneyLeft(uuid), 0.001f);
	}

	@Test
	public void alipayAccountIsEmailOrPhoneAndNameIsNeeded() {
		ExchangeAlipayActivity activity = form(ExchangeAlipayActivity.class, "alipay");
		// An eleven-digit number is taken as an account with no field error, so the refusal comes
		// from the empty name alone.
		alipay(activity, "13800138000", "");
		assertNull(error(activity, R.id.alipay_account_edittext));
		assertEquals("支付宝开户名不能为空！", ShadowToast.getTextOfLatestToast());

		ExchangeAlipayActivity wrong = form(ExchangeAlipayActivity.class, "alipay");
		alipay(wrong, "user@example.com!", "");
		assertEquals("填写邮箱地址或手机号码", error(wrong, R.id.alipay_account_edittext));
	}

	@Test
	public void failureAnswerShowsFailureDialog() throws Exception {
		// A local balance of 100 lets the price of 50 through to the server, which holds only 40,
		// answers failure and keeps 40.
		app.setMoneyLeft(100f);
		qq(form(ExchangeQQActivity.class, "qq"), "123456789", "123456789", 2);
		assertEquals("申请兑换失败！", resultTitle());
		assertEquals(40f, server.moneyLeft(uuid), 0.001f);
	}
	@Test
	public void correctedFirstNumberIsTheOneTheRepeatMustMatch() throws Exception {
		ExchangeQQActivity qqForm = form(ExchangeQQActivity.class, "qq");
		// The first number is left as 111111 and then retyped, and the repeat must match the
		// retyped value. Two exchanges of 10 each bring 40 down to 20.
		leave(qqForm, R.id.exchange_qqnum_edittext, "111111", R.id.exchange_qqnum_again_edittext);
		qq(qqForm, "123456789", "123456789", 0);
		assertEquals("申请兑换成功！", resultTitle());
		ExchangeMobileActivity mobileForm = form(ExchangeMobileActivity.class, "mobile");
		leave(mobileForm, R.id.exchange_phonenum_edittext, "13900139000", R.id.exchange_phonenum_again_edittext);
		mobile(mobileForm, "13800138000");
		assertEquals("申请兑换成功！", resultTitle());
		assertEquals(20f, server.moneyLeft(uuid), 0.001f);
	}

	@Test
	public void submitChecksFieldsEditedWithoutLeavingThem() {
		ExchangeAlipayActivity alipayForm = form(ExchangeAlipayActivity.class, "alipay");
		// The name is filled here, so the invalid account alone makes submit toast.
		alipay(alipayForm, "user@example.com!", "张三");
		assertEquals("填写邮箱地址或手机号码", ShadowToast.getTextOfLatestToast());

		ExchangeQQActivity qqForm = form(ExchangeQQActivity.class, "qq");
		fill(qqForm, R.id.exchange_qq_choose_edittext, 0, R.id.exchange_qqnum_edittext, "123456789",
				R.id.exchange_qqnum_again_edittext, "123456789");
		((EditText) qqForm.findViewById(R.id.exchange_qqnum_edittext)).setText("987654321");
		// The first number was changed without a focus move, so only the submit-time check can see
		// the repeat no longer matches.
		qqForm.findViewById(R.id.exchangeqq_submit_button).performClick();
		assertEquals("检查是否都已填写完整？稍后重试！", ShadowToast.getTextOfLatestToast());

		ExchangeMobileActivity mobileForm = form(ExchangeMobileActivity.class, "mobile");
		fill(mobileForm, R.id.exchange_mobile_choose_edittext, 0, R.id.exchange_phonenum_edittext, "13800138000",
				R.id.exchange_phonenum_again_edittext, "13800138000");
		((EditText) mobileForm.findViewById(R.id.exchange_phonenum_again_edittext)).setText("1380013800");
		// The repeat was cut to ten digits without leaving the field, and submit still flags it
		// there.
		mobileForm.findViewById(R.id.exchangemobile_submit_button).performClick();
		assertEquals("重复手机号码", error(mobileForm, R.id.exchange_phonenum_again_edittext));
	}

	@Test
	public void amountPickerOpensAgainOnTap() {
		Activity[] forms = { form(ExchangeQQActivity.class, "qq"), form(ExchangeMobileActivity.class, "mobile"),
				form(ExchangeAlipayActivity.class, "alipay") };
		int[] chooses = { R.id.exchange_qq_choose_edittext, R.id.exchange_mobile_choose_edittext,
				R.id.exchange_alipay_choose_edittext };
		for (int i = 0; i < forms.length; i++) {
			// With no text fields, fill only focuses the price field and picks item 0; a tap must
			// then reopen the dialog for a second choice.
			fill(forms[i], chooses[i], 0);
			forms[i].findViewById(chooses[i]).performClick();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			// The field shows the value string, not the label.
			assertEquals("30.0", ((EditText) forms[i].findViewById(chooses[i])).getText().toString());
		}
	}
}
