/*
 * Tests RewardActivity over a referral tree built through the app's own EncryptHelper requests, so
 * the server holds what the app itself would send. Each post() waits on a main-looper Handler for
 * its answer before the next request, which keeps the order and so the assigned user ids fixed.
 * Screens are read through text(), which waits for a view to fill. readLate() runs a RewardThread
 * after the activity is set up.
 */
package com.gallenia.kingofmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.gallenia.kingofmoney.utils.EncryptHelper;
import com.renlerio.KingOfMoney.R;
import com.renlerio.KingOfMoney.weibo.WBEntryActivity;
import com.renlerio.KingOfMoney.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import moneyserver.MoneyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {
	/**
	 * The link expected for user id 10001, which the first init in setUp gives to me.
	 */
	private static final String LINK = "http://share.example/sharepage?user_id=10001";
	private MoneyServer server;
	/**
	 * A one-element array, so the anonymous Handler can increment it; it counts answers across
	 * every post in the test.
	 */
	private final int[] answers = new int[1];

	/**
	 * Through the app's own requests: "me" (10001) has referred kid1 and kid2, kid1 has referred gkid,
	 * each got the first-login reward; then the user info of "me" and the config are saved.
	 */
	@Before
	public void setUp() throws Exception {
		server = MoneyServer.start(0);
		System.setProperty("kingofmoney.server.url", server.url());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Parent -1 marks no referrer. kid1 and kid2 name 10001, me's id, and gkid names 10002,
		// which must be kid1's, so these inits keep this order.
		post("init", "me", "-1");
		post("init", "kid1", "10001");
		post("init", "kid2", "10001");
		post("init", "gkid", "10002");
		post("get_user_info", "me", null);
		post("get_config", "me", null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void post(String type, String device, String parent) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				answers[0]++;
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("device_uuid", device);
		params.put("parent_id", parent);
		// The loop below waits until this request's answer raises the counter past this snapshot,
		// for up to 200 rounds of 20 ms, and goes on without failing if none comes.
		int before = answers[0];
		// get_config goes through the config request, and every other type goes through the user
		// request.
		if ("get_config".equals(type)) {
			EncryptHelper.postConfigStringToUrl(context, params, handler);
		} else {
			EncryptHelper.postUserStringToUrl(context, params, handler);
		}
		for (int i = 0; i < 200 && answers[0] == before; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static String text(Activity activity, int id) throws InterruptedException {
		TextView view = (TextView) activity.findViewById(id);
		// Waits up to 100 rounds of 20 ms for non-empty text and returns what is there even if
		// still empty, so a timeout shows as a failed equality.
		for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return view.getText().toString();
	}

	@Test
	public void showsIdLinkLevelsAndBestUsers() throws Exception {
		Activity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
		// Level 1 is kid1 and kid2, 2 users at 1.00 each, and level 2 is gkid, 1 user and 1.00,
		// for totals of 3 and 3.00. The ranked rows hold 2 children with 2.00, then 1 with 1.00,
		// then 0.
		assertEquals("2.00", text(activity, R.id.no1_user_children_income_textview));
		assertEquals("10001", text(activity, R.id.user_id_textview));
		assertEquals(LINK, text(activity, R.id.share_url_edittext));
		assertEquals("3", text(activity, R.id.lv_users_count_textview));
		assertEquals("3.00", text(activity, R.id.lv_sum_money_textview));
		assertEquals("2", text(activity, R.id.lv1_users_count_textview));
		assertEquals("2.00", text(activity, R.id.lv1_sum_money_textview));
		assertEquals("1", text(activity, R.id.lv2_users_count_textview));
		assertEquals("1.00", text(activity, R.id.lv2_sum_money_textview));
		assertEquals("2", text(activity, R.id.no1_user_children_count_textview));
		assertEquals("1", text(activity, R.id.no2_user_children_count_textview));
		assertEquals("1.00", text(activity, R.id.no2_user_children_income_textview));
		assertEquals("0", text(activity, R.id.no3_user_children_count_textview));
		assertEquals("0.00", text(activity, R.id.no3_user_children_income_textview));
	}

	/** Copy puts the link on the clipboard; the popup's three targets start the share screens with it. */
	@Test
	public void copiesAndSharesTheLink() throws Exception {
		Activity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
		// Waits for the link to load, so the copy does not take empty text.
		text(activity, R.id.share_url_edittext);
		activity.findViewById(R.id.share_copy_button).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		int[] targets = { R.id.share_wechat_friends_imageview, R.id.share_wechat_user_imageview,
				R.id.share_weibo_imageview };
		Class<?>[] screens = { WXEntryActivity.class, WXEntryActivity.class, WBEntryActivity.class };
		for (int i = 0; i < 3; i++) {
			// The popup is opened again for each target. Targets 0 and 1 both start
			// WXEntryActivity and differ only in the type extra, which is checked for them alone.
			activity.findViewById(R.id.reward_button).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(targets[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(LINK, started.getStringExtra("url"));
			if (i < 2) {
				assertEquals(i, started.getIntExtra("type", -1));
			}
		}
	}

	/** Runs a reading thread of the open page after its window is attached; returns what it threw. */
	private static Throwable readLate(Thread thread) throws InterruptedException {
		// The handler records an uncaught throw. join and then idle mean anything the thread
		// posted to the main looper has run before the result is read; null means nothing was
		// thrown.
		Throwable[] thrown = new Throwable[1];
		thread.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		return thrown[0];
	}

	@Test
	public void userInfoReadAfterTheWindowIsAttachedIsShown() throws Exception {
		RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
		// kid3 joins under me after the activity is set up, and me's info is fetched again, so
		// only a late read can show 3 level-1 users.
		post("init", "kid3", "10001");
		post("get_user_info", "me", null);
		assertNull(readLate(activity.new RewardThread()));
		assertEquals("3", text(activity, R.id.lv1_users_count_textview));
	}
}
