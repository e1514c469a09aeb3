/*
 * Drives MainActivity against a MoneyServer started fresh per test, launched by start() with an
 * openId extra as the device id and a change flag. Most results arrive from background server
 * calls, so waitFor idles the main looper until the screen shows them. Dialogs and toasts are read
 * from Robolectric's shadows. The cases cover first and repeat starts, registering twice, no
 * network, an unreachable server, the menu rows, help and the exit dialog.
 */
package com.gallenia.kingofmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.kingofmoney.utils.EarnMoneyAccessTokenKeeper;
import com.gallenia.kingofmoney.widget.ExitDialogClass;
import com.gallenia.kingofmoney.widget.RewardDialogClass;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MoneyServer server;

	@Before
	public void setUp() throws Exception {
		server = MoneyServer.start(0);
		System.setProperty("kingofmoney.server.url", server.url());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 1000 times with 10 ms of real sleep, about 10 s, and asserts at the end so a
	 * timeout fails here.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * change 1 shows the back button, as firstStartRegistersAndShowsTheReward checks; change 0
	 * hides it and makes Back ask to quit.
	 */
	private static MainActivity start(String device, int change) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("openId", device);
		intent.putExtra("change", change);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts every dialog shown so far, not just the latest, so a reward dialog behind a later one
	 * still counts.
	 */
	private static int rewardDialogs() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			count += dialog instanceof RewardDialogClass ? 1 : 0;
		}
		return count;
	}

	@Test
	public void firstStartRegistersAndShowsTheReward() throws Exception {
		// A new device with no stored token registers: the server credits 1.0, shown both in the
		// dialog and as today's money, while the reward-money field stays 0.0.
		MainActivity activity = start("device-1", 1);
		waitFor(() -> "1.0".equals(text(activity, R.id.balance_textview)));
		Dialog reward = ShadowDialog.getLatestDialog();
		assertTrue(reward instanceof RewardDialogClass);
		assertEquals("1.0元", ((TextView) reward.findViewById(R.id.dialog_info)).getText().toString());
		assertEquals("1.0", text(activity, R.id.today_money_textview));
		assertEquals("0.0", text(activity, R.id.reward_money_textview));
		assertEquals(4, ((ListView) activity.findViewById(R.id.main_listview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_back_imagebutton).getVisibility());
		assertEquals(1.0f, server.moneyLeft("device-1"), 0.001f);
		reward.findViewById(R.id.dialog_button).performClick();
		assertFalse(reward.isShowing());
	}

	@Test
	public void secondStartShowsNoRewardDialog() throws Exception {
		server.addMoney("device-2", 0.5f);
		// A stored access token makes this a repeat start, so the balance comes from the server's
		// 0.5 and no reward dialog is shown.
		EarnMoneyAccessTokenKeeper.writeUserAccessToken(RuntimeEnvironment.getApplication());
		MainActivity activity = start("device-2", 1);
		waitFor(() -> "0.5".equals(text(activity, R.id.balance_textview)));
		assertEquals(0, rewardDialogs());
		assertEquals(0.5f, MyApplication.getInstance().getMoneyLeft(), 0.001f);
		assertEquals("device-2", MyApplication.getInstance().getDeviceUUID());
	}

	@Test
	public void registeringAgainGetsNoSecondRewardAndWarnsOfARefreshedRom() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MainActivity first = start("device-3", 1);
		waitFor(() -> "1.0".equals(text(first, R.id.balance_textview)));
		// Clearing the token preferences makes the second start register again, and resetting the
		// shadow dialogs limits rewardDialogs() to that start. The server keeps 1.0, so no second
		// reward is paid, and the app toasts its warning.
		app.getSharedPreferences("earnmoney_access_token", Context.MODE_PRIVATE).edit().clear().commit();
		ShadowDialog.reset();
		MainActivity second = start("device-3", 1);
		waitFor(() -> ShadowToast.showedToast("抱歉！当前账户存在刷机作弊行为！账户余额将无法提现！"));
		waitFor(() -> "1.0".equals(text(second, R.id.balance_textview)));
		assertEquals(0, rewardDialogs());
		assertEquals(1.0f, server.moneyLeft("device-3"), 0.001f);
	}

	@Test
	public void withoutNetworkTheLoadingDialogWarns() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network and storage unmounted, both warnings are toasted during setup
		// itself, so they are asserted without waiting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		start("device-4", 1);
		assertTrue(ShadowToast.showedToast("查看当前网络是否联网！"));
		assertTrue(ShadowToast.showedToast("查看当前设备是否装有SD卡！"));
	}

	@Test
	public void whenTheScoreFailsTheFinanceListShows() throws Exception {
		// Points the app at loopback port 1, where this test starts no server, so the score
		// request fails. The list then shows two rows, with the center block and the help button
		// gone.
		System.setProperty("kingofmoney.server.url", "http://127.0.0.1:1/");
		MainActivity activity = start("device-5", 1);
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.main_layout_center).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.help_imagebutton).getVisibility());
	}

	@Test
	public void rateUsOpensTheMarketOrToastsWithoutAStore() throws Exception {
		MainActivity activity = start("device-6", 1);
		ListView list = (ListView) activity.findViewById(R.id.main_listview);
		waitFor(() -> list.getAdapter() != null);
		// Row 3 is the rating entry, and the first tap only records the market intent.
		// checkActivities(true) then makes Robolectric refuse intents no activity resolves, so the
		// second tap's start fails and the app toasts instead.
		list.performItemClick(null, 3, 3);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.renlerio.KingOfMoney", market.getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(null, 3, 3);
		assertEquals("您并没有安装应用商店", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpOpensAndGoesBack() throws Exception {
		MainActivity activity = start("device-7", 1);
		activity.findViewById(R.id.help_imagebutton).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// The back button finishes HelpActivity.
		helpActivity.findViewById(R.id.back_imagebutton).performClick();
		assertTrue(helpActivity.isFinishing());
	}

	@Test
	public void backOnTheEntryScreenAsksToQuit() throws Exception {
		MainActivity activity = start("device-8", 0);
		assertEquals(View.GONE, activity.findViewById(R.id.main_back_imagebutton).getVisibility());
		// Back through onKeyDown shows ExitDialogClass. btn_no closes it and keeps the activity,
		// and btn_yes on the next dialog finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitDialogClass);
		exit.findViewById(R.id.btn_no).performClick();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTheEntryScreenKeepsItOpenBehindTheExitDialog() throws Exception {
		MainActivity activity = start("device-9", 0);
		// Sends the up half as well, which the onKeyDown calls above do not; the activity must
		// still stay open behind the dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}
}
