package com.gallenia.kingofmoney.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moneyserver.MoneyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server-facing rules the money jobs rest on, through EncryptHelper against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
	private MoneyServer server;
	private final List<Integer> answers = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(msg.what);
		}
	};
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = MoneyServer.start(0);
		System.setProperty("kingofmoney.server.url", server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Map<String, Object> request(String type, String device) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("device_uuid", device);
		return params;
	}

	/** Lets the post's answer arrive on the main looper: waits for an expected message, or a while for none. */
	private void settle(int expected) throws InterruptedException {
		for (int i = 0; i < (expected > answers.size() ? 1000 : 50) && answers.size() < expected; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void convertMoneyRefusesMoreThanTheBalance() throws Exception {
		server.addMoney("d1", 5f);
		Map<String, Object> tooMuch = request("convert_money", "d1");
		tooMuch.put("money", 10.0f);
		tooMuch.put("withdraw_type", "qq");
		EncryptHelper.postAlipayStringToUrl(context, tooMuch, handler);
		settle(1);
		assertEquals(5f, server.moneyLeft("d1"), 0.001f);
		Map<String, Object> all = request("convert_money", "d1");
		all.put("money", 5.0f);
		all.put("withdraw_type", "alipay");
		EncryptHelper.postAlipayStringToUrl(context, all, handler);
		settle(2);
		assertEquals(List.of(0, 1), answers);
		assertEquals(0f, server.moneyLeft("d1"), 0.001f);
	}

	@Test
	public void signinPaysOnceADay() throws Exception {
		server.addMoney("d2", 1f);
		EncryptHelper.postScreenLockStringToUrl(context, request("signin", "d2"), handler);
		settle(1);
		EncryptHelper.postScreenLockStringToUrl(context, request("signin", "d2"), handler);
		settle(2);
		assertEquals(List.of(1), answers);
		assertEquals(1.1f, server.moneyLeft("d2"), 0.001f);
	}
}
