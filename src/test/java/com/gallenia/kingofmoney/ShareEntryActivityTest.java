/*
 * Drives the two share entry screens, WXEntryActivity and WBEntryActivity, under Robolectric. Each
 * test may first register the client package with the shadow package manager. It then starts a
 * screen with "url" and "type" extras, reads the request line the screen logged, and feeds a reply
 * back through onNewIntent. The helper sent polls both the log and the toast count, so a test
 * learns either the request or that the screen gave up with a toast.
 */
package com.gallenia.kingofmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.renlerio.KingOfMoney.weibo.WBEntryActivity;
import com.renlerio.KingOfMoney.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareEntryActivityTest {
	/**
	 * Asserted verbatim inside the logged request, surrounded by spaces, so the request line is
	 * expected to separate its fields with single spaces.
	 */
	private static final String LINK = "http://share.example/sharepage?user_id=10001";

	/**
	 * Registering a bare PackageInfo is what makes the screen see the client as installed; tests
	 * that skip this go down the "not installed" toast path.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Explicit intent carrying the two extras both screens read: the link to share and the numeric
	 * share type.
	 */
	private static Intent share(Class<?> screen, int type) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", LINK).putExtra("type", type);
	}

	/** The request the stand-in took, as it logged it; waits for the WeChat screen's background task. */
	private static String sent(String tag) throws InterruptedException {
		// Snapshot of the toast count, so only a toast raised after this call ends the wait early.
		int toasts = ShadowToast.shownToastCount();
		// Up to 200 rounds of 20 ms, about 4 s, because the request is built on a background
		// thread and its log line appears only once the main looper has run the posted work.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				// The first line starting with "send" wins, which is why the caller clears the log
				// before each request.
				if (item.msg.startsWith("send")) {
					return item.msg;
				}
			}
			// A new toast with no send line means the screen reported a failure, so null is
			// returned and the caller asserts on that toast instead.
			if (ShadowToast.shownToastCount() > toasts) {
				return null;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Type 0 (the friends icon) goes to the timeline, 1 to a chat; the client's answer toasts and closes. */
	@Test
	public void wechatSharesTheLinkAndTakesTheAnswer() throws Exception {
		install("com.tencent.mm");
		// Both types are checked in one test: type 0 must map to scene 1 and type 1 to scene 0.
		for (int type = 0; type < 2; type++) {
			// Without this, the second round would find the first round's send line first.
			ShadowLog.clear();
			ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class,
					share(WXEntryActivity.class, type)).setup();
			String request = sent("WXAPI");
			// For type 0 the expected fragment is " scene=1 ", and for type 1 it is " scene=0 ".
			assertTrue(request, request.contains(" scene=" + (type == 0 ? 1 : 0) + " "));
			assertTrue(request, request.contains(" url=" + LINK + " "));
			// The request must not carry a zero thumbnail value.
			assertTrue(request, !request.contains("thumb=0"));
			// An error code of 0 delivered through newIntent plays the client's reply; the screen
			// must toast and finish in response.
			controller.newIntent(new Intent().putExtra("_wxapi_baseresp_errcode", 0));
			assertEquals("微信朋友圈分享成功！", ShadowToast.getTextOfLatestToast());
			assertTrue(controller.get().isFinishing());
		}
	}

	/** The clients start the open share screen again with their answer, so it must reach onNewIntent. */
	@Test
	public void shareScreensAreExportedAndSingleTop() throws Exception {
		// getActivityInfo reads the manifest entry, so this fails if either screen loses its
		// singleTop launch mode or its exported flag.
		for (Class<?> screen : new Class<?>[] { WXEntryActivity.class, WBEntryActivity.class }) {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0);
			assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
			assertTrue(info.exported);
		}
	}

	@Test
	public void wechatMissingToasts() throws Exception {
		// Nothing is installed here, so sent must end on the toast and return null rather than a
		// request.
		Robolectric.buildActivity(WXEntryActivity.class, share(WXEntryActivity.class, 1)).setup();
		assertEquals(null, sent("WXAPI"));
		assertEquals("抱歉！请查看是否安装微信客户端！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboSharesTheLinkAndTakesTheAnswer() throws Exception {
		install("com.sina.weibo");
		ActivityController<WBEntryActivity> controller = Robolectric.buildActivity(WBEntryActivity.class,
				share(WBEntryActivity.class, 0)).setup();
		String request = sent("WeiboShareAPI");
		// The url must be followed directly by " thumb=true" in the logged request.
		assertTrue(request, request.contains(" url=" + LINK + " thumb=true"));
		// Error code 1 plays a cancelled reply; the cancel toast and finish must follow.
		controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 1));
		assertEquals("取消新浪微博分享！", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void weiboMissingToasts() throws Exception {
		// The missing-client toast is already shown after setup, and nothing is ever logged under
		// the request tag.
		Robolectric.buildActivity(WBEntryActivity.class, share(WBEntryActivity.class, 0)).setup();
		assertEquals("请先安装微博客户端！", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("WeiboShareAPI").isEmpty());
	}
}
