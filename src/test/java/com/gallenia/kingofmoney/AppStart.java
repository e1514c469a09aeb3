/*
 * Boots the whole app under Robolectric against a local MoneyServer and prints the text of the
 * first screen after the launcher, with no assertions. The server address reaches the app only
 * through a system property, so it is set before any activity is built. The finally block stops
 * the server whatever fails.
 */
package com.gallenia.kingofmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import moneyserver.MoneyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric is the app's host here, and this does the host's part. It starts the server
 * stand-in on a loopback port, points the app's server setting at it, mounts external storage, launches
 * the manifest's launcher activity, runs the main looper past the splash and prints the screen it reaches.
 * Run by the README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MoneyServer server = MoneyServer.start(0);
		try {
			System.setProperty("kingofmoney.server.url", server.url());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity splash = launch(launch);
			Intent next = null;
			// Polls up to 100 steps of 100 ms of looper time, about 10 s of virtual time, until
			// the launcher activity starts another; if it never does, next stays null and
			// launch(next) throws at getComponent.
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(splash).getNextStartedActivity();
			}
			Activity screen = launch(next);
			// Each round advances the looper clock and also sleeps 50 ms of real time, so
			// background threads can finish their server calls and post results for the next round
			// to run.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Depth-first walk that drops any view that is not VISIBLE together with its whole subtree;
	 * buttons and fields print too, since they are TextViews.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
