/*
 * Covers the lock screen feature: the setup screen that toggles the task in shared preferences,
 * the screen-off broadcast that starts ScreenLockActivity, the lock screen's clock and date, and
 * the GlowPadView targets that either sign in for a daily reward or close the screen.
 * ScreenLockActivity keeps a static lock flag that the tests set through setLockStat. unlock
 * clears it before each test, and lockScreen sets it before building the screen, since without it
 * the screen sends the user home. drag fakes a one-step touch gesture on the pad, and waitFor
 * pumps the main looper while clock and network threads post their results.
 */
package com.gallenia.kingofmoney.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenia.kingofmoney.DailyTaskActivity;
import com.gallenia.kingofmoney.MyApplication;
import com.gallenia.kingofmoney.widget.glowpadview.GlowPadView;
import com.renlerio.KingOfMoney.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import moneyserver.MoneyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

	/**
	 * The toast shown once the sign-in reward is paid; the money test waits for exactly this text.
	 */
	private static final String REWARD = "恭喜您！成功获得锁屏奖励！";

	@Before
	public void unlock() {
		// The flag is static, so it is reset here rather than relying on a new activity instance
		// to clear it.
		ScreenLockActivity.setLockStat(false);
	}

	@Test
	public void setupMarksStepOneAndTogglesTheTask() {
		Activity a = Robolectric.buildActivity(ScreenlockSettingActivity.class).setup().get();
		ImageView step1 = a.findViewById(R.id.icon_step1);
		// Tapping step 1 opens a popup; confirming it must close the popup and switch the step
		// icon to the done drawable.
		a.findViewById(R.id.screenlock_step1_layout).performClick();
		// The popup is looked up through the application shadow because it is not part of the
		// activity's view tree.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.screenlock_bt_ok).performClick();
		idle();
		assertFalse(popup.isShowing());
		assertEquals(R.drawable.icon_step_done, shadowOf(step1.getBackground()).getCreatedFromResId());

		Button ok = a.findViewById(R.id.screenlock_ok);
		assertEquals("完成，开始使用!", ok.getText().toString());
		// The OK button toggles: the first press enables the task, toasts and changes the label,
		// and the second press restores the label; the stored lock state follows each press.
		ok.performClick();
		idle();
		assertEquals("取消锁屏任务!", ok.getText().toString());
		assertEquals("恭喜!锁屏任务已开启!", ShadowToast.getTextOfLatestToast());
		assertTrue(MyApplication.getInstance().getSharePreferenceUtil().getScreenLockState());
		ok.performClick();
		idle();
		assertEquals("完成，开始使用!", ok.getText().toString());
		assertFalse(MyApplication.getInstance().getSharePreferenceUtil().getScreenLockState());
	}

	@Test
	public void screenOffStartsTheLockScreenOnceWhileTheTaskIsOn() {
		Application app = RuntimeEnvironment.getApplication();
		// With the task off in preferences, screen off starts nothing.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		MyApplication.getInstance().getSharePreferenceUtil().setScreenLockState(true);
		// Once the task is enabled, the first screen off must start the lock screen.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertEquals(ScreenLockActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// A second screen off while that lock screen is up must not start another.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void lockScreenShowsTheTimeAndDateAndTicks() {
		Activity a = lockScreen();
		final TextView time = a.findViewById(R.id.current_time);
		// The clock text is written by a background thread, so the test waits for it; the expected
		// form is HH:mm, as in 09:05.
		waitFor(() -> time.length() > 0);
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		Calendar c = Calendar.getInstance();
		String day = ((TextView) a.findViewById(R.id.current_day)).getText().toString();
		// Calendar months are 0-based, hence the +1; on 3 March the date line must start with the
		// month 3, 月, the day 3, 日, a space and 周.
		assertTrue(day, day.startsWith((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日 周"));
		// Clearing the text and waiting for it to refill shows the clock keeps writing, not just
		// once at start.
		time.setText("");
		waitFor(() -> time.length() > 0);
	}

	@Test
	public void moneyTargetSignsInOnceADayAndOpensTheDailyTasks() throws Exception {
		String uuid = MyApplication.getInstance().getUuid();
		// Two servers: the first answers the first sign-in, and the second is kept ready so the
		// same-day repeat can show that no request reaches it.
		MoneyServer server = MoneyServer.start(0);
		MoneyServer nextServer = MoneyServer.start(0);
		try {
			System.setProperty("kingofmoney.server.url", server.url());
			// Each server starts this uuid at 0, so a positive balance afterwards can only come
			// from the sign-in.
			server.addMoney(uuid, 0);
			Activity a = lockScreen();
			final View money = a.findViewById(R.id.current_money);
			// The money target's label becomes visible only after the server has answered.
			waitFor(() -> money.getVisibility() == View.VISIBLE);
			// A full drag to the right lets go on target 0, the money target, which must finish
			// the screen and open the daily tasks.
			drag(a, 1, 0);
			assertTrue(a.isFinishing());
			assertEquals(DailyTaskActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			waitFor(() -> REWARD.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(server.moneyLeft(uuid) > 0);
			// The sign-in day is stored as yyyy-MM-dd under "date" in the "screenlock"
			// preferences; a matching day is what blocks a second reward.
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
					a.getSharedPreferences("screenlock", 0).getString("date", null));

			// The same day again: a server that would pay gets no request.
			System.setProperty("kingofmoney.server.url", nextServer.url());
			nextServer.addMoney(uuid, 0);
			Activity b = lockScreen();
			drag(b, 1, 0);
			assertEquals(DailyTaskActivity.class.getName(),
					shadowOf(b).getNextStartedActivity().getComponent().getClassName());
			// No answer is expected here, so the test simply pumps the looper for about 1 s before
			// checking that the second server's balance stayed 0.
			for (int i = 0; i < 20; i++) {
				idle();
				Thread.sleep(50);
			}
			assertEquals(0f, nextServer.moneyLeft(uuid), 0f);
			// On the same day the money label stays invisible.
			assertEquals(View.INVISIBLE, b.findViewById(R.id.current_money).getVisibility());
		} finally {
			server.stop();
			nextServer.stop();
		}
	}

	@Test
	public void openTargetClosesTheLockScreen() {
		Activity a = lockScreen();
		// A full drag to the left lets go on target 1, which only finishes the screen and starts
		// nothing.
		drag(a, -1, 0);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void glowPadTriggersOnlyWhenTheHandleIsLetGoOnATarget() {
		Activity a = lockScreen();
		final List<String> calls = new ArrayList<String>();
		((GlowPadView) a.findViewById(R.id.glow_pad_view)).setOnTriggerListener(new GlowPadView.OnTriggerListener() {
			public void onGrabbed(View v, int handle) {}
			public void onReleased(View v, int handle) { calls.add("released"); }
			public void onTrigger(View v, int target) { calls.add("trigger " + target); }
			public void onGrabbedStateChange(View v, int handle) {}
			public void onFinishFinalAnimation() {}
		});
		// A 5% drag stays near the handle and an upward drag lands on no target, so both only
		// release; the right and left drags then trigger 0 and 1. The replaced listener bypasses
		// the activity's own handling, so the activity stays open.
		drag(a, 0.05f, 0);
		drag(a, 0, -1);
		drag(a, 1, 0);
		drag(a, -1, 0);
		assertEquals("[released, released, trigger 0, trigger 1]", calls.toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void destroyedLockScreenStopsItsClock() throws Exception {
		// Threads alive before setup are recorded, so only the TimeThread this screen starts gets
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ScreenLockActivity.setLockStat(true);
		ActivityController<ScreenLockActivity> lock = Robolectric.buildActivity(ScreenLockActivity.class).setup();
		List<Thread> clocks = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ScreenLockActivity.TimeThread && !before.contains(t)) {
				clocks.add(t);
			}
		}
		// Each lock screen must start exactly one clock thread.
		assertEquals(1, clocks.size());
		lock.get().finish();
		// Runs finish and then the rest of the lifecycle down to destroy; the clock thread must
		// end within the 3 s join.
		lock.pause().stop().destroy();
		clocks.get(0).join(3000);
		assertFalse(clocks.get(0).isAlive());
	}

	@Test
	public void lockScreenWithoutTheLockFlagGoesHome() {
		// Only create runs: without the lock flag, onCreate must finish at once and start the
		// launcher's home intent.
		Activity a = Robolectric.buildActivity(ScreenLockActivity.class).create().get();
		assertTrue(a.isFinishing());
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	/**
	 * The flag is set first, because a lock screen created without it finishes immediately.
	 */
	private static Activity lockScreen() {
		ScreenLockActivity.setLockStat(true);
		return Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
	}

	/** Drags the glow pad's handle from its centre by (dx, dy) times the pad's larger side, then lets go. */
	private static void drag(Activity a, float dx, float dy) {
		View pad = a.findViewById(R.id.glow_pad_view);
		// For a 400 x 600 pad, the centre is (200, 300) and the scale is 600, so drag(a, 1, 0)
		// lets go at (800, 300), well past the right edge.
		float cx = pad.getWidth() / 2f, cy = pad.getHeight() / 2f;
		float x = cx + dx * Math.max(cx, cy) * 2, y = cy + dy * Math.max(cx, cy) * 2;
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp and jump straight to the end point, so the pad sees
		// a grab at the centre, one move and a release there.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) {
		// 200 rounds of 50 ms, about 10 s; an interrupt becomes an AssertionError so callers need
		// no throws clause.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
