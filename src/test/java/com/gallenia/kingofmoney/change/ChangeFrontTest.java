/*
 * Checks the video front end: splash, home with four column buttons and a list, a column's own
 * list, the player, and the quit dialog on Back. The screens fill themselves from assets loaded on
 * worker threads. The public waitFor therefore pumps the main looper and sleeps until a condition
 * holds; BannerAdTest reuses it. home() returns only once the column names and the list adapter
 * are in place, which every test except the early-tap one needs before it clicks.
 */
package com.gallenia.kingofmoney.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The front: splash, home, a column, the player, and Back on home. */
@RunWith(RobolectricTestRunner.class)
public class ChangeFrontTest {

	/** Runs the main looper while the assets load on their worker threads, up to 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms give the 10 s bound; the condition is tested before each round, so
		// an already true condition costs no sleep.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Worker threads post their view updates to the main looper, which Robolectric does
			// not run by itself; without idle they would never land.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Turns a timeout into a test failure instead of letting the caller continue with
		// half-loaded views.
		assertTrue(done.getAsBoolean());
	}

	static ChangeIndexActivity home() throws InterruptedException {
		final ChangeIndexActivity home = Robolectric.setupActivity(ChangeIndexActivity.class);
		// Waiting for the fourth button's text and for the list adapter covers both asset loads
		// before any test clicks.
		waitFor(() -> text(home, R.id.columns_four_btn).length() > 0
				&& ((ListView) home.findViewById(R.id.change_index_listview)).getAdapter() != null);
		return home;
	}

	/**
	 * A missing id makes findViewById return null, so this throws rather than returning an empty
	 * string.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void splashShowsItsTitleThenOpensHome() throws Exception {
		final ChangeSplashActivity splash = Robolectric.setupActivity(ChangeSplashActivity.class);
		waitFor(() -> text(splash, R.id.change_splash_title_tv).length() > 0);
		assertEquals("精彩视频 天天看", text(splash, R.id.change_splash_title_tv));
		// The title appearing must not already move the splash on to home.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Advances the main looper's clock by 1.8 s, which must cover the splash's delayed start
		// of home and its own finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ChangeIndexActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeShowsColumnNamesAndListWithBadges() throws Exception {
		ChangeIndexActivity home = home();
		assertEquals("电影", text(home, R.id.columns_one_btn));
		assertEquals("电视剧", text(home, R.id.columns_two_btn));
		assertEquals("综艺", text(home, R.id.columns_three_btn));
		assertEquals("动漫", text(home, R.id.columns_four_btn));
		int[] buttons = { R.id.columns_one_btn, R.id.columns_two_btn, R.id.columns_three_btn,
				R.id.columns_four_btn };
		// Expected ARGB colours of the four column icons; sampling pixel (12, 12) means each top
		// drawable must be a bitmap at least 13 px square.
		int[] columnColors = { 0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00 };
		for (int i = 0; i < 4; i++) {
			// Index 1 of getCompoundDrawables is the drawable above the text.
			BitmapDrawable top = (BitmapDrawable) ((TextView) home.findViewById(buttons[i]))
					.getCompoundDrawables()[1];
			assertEquals(columnColors[i], top.getBitmap().getPixel(12, 12));
		}

		ListView list = (ListView) home.findViewById(R.id.change_index_listview);
		// Three rows: the first two carry the hot and new badges in that order, and the third has
		// no badge background.
		assertEquals(3, list.getAdapter().getCount());
		int[] badges = { R.drawable.icon_hot_1, R.drawable.icon_new_1 };
		for (int i = 0; i < 3; i++) {
			// A null convertView makes the adapter build each row fresh, so this checks the
			// adapter's binding rather than what is on screen.
			View row = list.getAdapter().getView(i, null, list);
			View badge = row.findViewById(R.id.change_index_listview_item_type);
			if (i < 2) {
				assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
			} else {
				assertNull(badge.getBackground());
			}
			// Every row, with or without a badge, must have an icon background.
			assertTrue(row.findViewById(R.id.change_index_listview_item_icon).getBackground() != null);
		}
		assertEquals("新片速递", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.change_index_listview_item_title)).getText().toString());
	}

	@Test
	public void columnShowsItsOwnRows() throws Exception {
		ChangeIndexActivity home = home();
		// Robolectric records a started activity but does not launch it, so the recorded intent is
		// replayed here to build the column screen.
		home.findViewById(R.id.columns_two_btn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		final ChangeColumnsActivity column = Robolectric.buildActivity(ChangeColumnsActivity.class, intent)
				.setup().get();
		final ListView list = (ListView) column.findViewById(R.id.change_columns_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("电视剧", text(column, R.id.change_columns_title_iv));
		// The second column has two rows of its own, unlike the three on home.
		assertEquals(2, list.getAdapter().getCount());

		// A null view with position 1 and id 1 reaches the list's item listener, which must open
		// the second row's title and url.
		list.performItemClick(null, 1, 1);
		Intent play = shadowOf(column).getNextStartedActivity();
		assertEquals("电视剧二", play.getStringExtra("title"));
		assertEquals("http://movie.example/two/2.html", play.getStringExtra("url"));
		column.findViewById(R.id.change_columns_back_ib).performClick();
		assertTrue(column.isFinishing());
	}

	@Test
	public void columnTapBeforeTheNamesLoadOpensNothing() {
		// Built without setup, so onCreate never runs and no names are loaded; onClick is called
		// with a bare Button carrying the first column's id and must start nothing.
		ChangeIndexActivity home = Robolectric.buildActivity(ChangeIndexActivity.class).get();
		Button column = new Button(home);
		column.setId(R.id.columns_one_btn);
		home.onClick(column);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void rowOpensPlayerWithTitleAndUrl() throws Exception {
		ChangeIndexActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.change_index_listview);
		// Row 0's title and url travel as extras into the player, which is then built from that
		// intent.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		PlayMovieActivity player = Robolectric.buildActivity(PlayMovieActivity.class, intent).setup().get();
		assertEquals("热门大片", text(player, R.id.playmovie_title_tv));
		WebView web = (WebView) player.findViewById(R.id.playmovie_webview);
		// getLastLoadedUrl records the argument of the WebView's last loadUrl call.
		assertEquals("http://movie.example/home/1.html", shadowOf(web).getLastLoadedUrl());

		player.findViewById(R.id.playmovie_refresh_iv).performClick();
		// The refresh icon must call reload on the WebView exactly once.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		player.findViewById(R.id.playmovie_back_iv).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void backOnHomeAsksToQuitAndCancelStays() throws Exception {
		ChangeIndexActivity home = home();
		// Back on home must show a confirm dialog instead of finishing.
		home.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否退出应用程序?", shadowOf(dialog).getTitle().toString());

		// The negative button dismisses the dialog; idle runs the dismissal, after which the
		// activity must still be open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
	}
}
