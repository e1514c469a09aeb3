/*
 * Starts a local MoneyServer on a free port for each test and points the app at it through a
 * system property. It then opens the home screen and inspects the banner pager, which is filled
 * from the server's score. banner waits until the adapter and at least one page exist. shown picks
 * the page whose left edge equals the pager's scroll, which is the page a tap would hit. With the
 * score left as the server starts it, there is one ad that opens MainActivity; with score 100
 * there are two pages with dots, and taps open nothing.
 */
package com.gallenia.kingofmoney.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallenia.kingofmoney.MainActivity;
import com.gallenia.kingofmoney.MyApplication;
import com.renlerio.KingOfMoney.R;

import moneyserver.MoneyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The home banner: what the server's score puts in it, and what a tap on an ad does. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
	private MoneyServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server pick any free port; url() is read back afterwards so the app
		// reaches this instance.
		server = MoneyServer.start(0);
		// Set before any activity is built, since the app's requests take the server address from
		// this property.
		System.setProperty("kingofmoney.server.url", server.url());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		// Stops the server so its listener does not outlive the test.
		server.stop();
	}

	private static ViewPager banner(ChangeIndexActivity home) throws InterruptedException {
		final ViewPager pager = (ViewPager) home.findViewById(R.id.change_top_banner).findViewById(R.id.pager);
		// The adapter is attached only after the server answers on a worker thread, so this polls
		// with ChangeFrontTest.waitFor, up to 10 s.
		ChangeFrontTest.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		return pager;
	}

	/** The page the banner shows now. */
	private static View shown(ViewPager pager) {
		// ViewPager lays pages side by side; for example, with 480 px pages, page 1 has left 480
		// and is the shown page when scrollX is 480.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// No child aligned with the scroll means the pager is between pages.
		throw new AssertionError("no page shown");
	}

	@Test
	public void score230ShowsOneMoneyAdThatOpensTheMoneyPart() throws Exception {
		ChangeIndexActivity home = Robolectric.setupActivity(ChangeIndexActivity.class);
		ViewPager pager = banner(home);
		assertEquals(1, pager.getAdapter().getCount());

		shown(pager).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The tap must pass the app's uuid as "openId" and change=1; the visible back button then
		// shows that MainActivity acts on that extra.
		assertEquals(MyApplication.getInstance().getUuid(), intent.getStringExtra("openId"));
		assertEquals(1, intent.getIntExtra("change", 0));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_back_imagebutton).getVisibility());
	}

	@Test
	public void otherScoreShowsEmptyAdsWithDotsAndTapOpensNothing() throws Exception {
		// Set before the activity starts, so the first banner request already sees 100.
		server.setScore(100);
		ChangeIndexActivity home = Robolectric.setupActivity(ChangeIndexActivity.class);
		ViewPager pager = banner(home);
		assertEquals(2, pager.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.change_top_banner).findViewById(R.id.indicator);
		assertEquals(2, dots.getChildCount());

		// The jump is made without animation; the dots follow at once, with the first turning dark
		// and the second white.
		pager.setCurrentItem(1, false);
		assertEquals(R.drawable.dark_dot,
				shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.white_dot,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		// The scroll position can trail the item change, so this waits until scrollX leaves 0
		// before tapping the second page.
		ChangeFrontTest.waitFor(() -> pager.getScrollX() > 0);
		shown(pager).performClick();
		// Tapping one of these pages must start no activity at all.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
