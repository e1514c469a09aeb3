/*
 * Runs DailyTaskActivity against a MoneyServer started fresh for each test, whose address the app
 * reads from a system property set before the activity is built. The task list arrives
 * asynchronously, so the test polls until the adapter is set and then taps every row. A tap on a
 * known wall kind is proven by a log line that the wall's class writes, and any other kind by
 * exactly one new toast.
 */
package com.gallenia.kingofmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.kingofmoney.entity.TaskList;
import com.renlerio.KingOfMoney.R;

import java.util.HashMap;
import java.util.Map;

import moneyserver.MoneyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {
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

	/** The server's tasks are listed, and a tap on each kind reaches its wall's stand-in; imopan toasts. */
	@Test
	public void eachTaskOpensItsWall() throws Exception {
		DailyTaskActivity activity = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.dailytask_listview);
		// Up to 200 rounds with 50 ms of real sleep, about 10 s, each idling the main looper so a
		// posted server answer can set the adapter.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("有米任务", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

		// Keys are adplatname values, and each value is a log tag and a message prefix joined by
		// one space, as logged() expects. Ten kinds against eleven rows leaves at least one row on
		// the toast branch.
		Map<String, String> wall = new HashMap<String, String>();
		wall.put("youmi_android", "OffersManager showOffersWall");
		wall.put("domob_android", "DMOfferWall showOfferWall");
		wall.put("dianjoy_android", "Dianle showOffers");
		wall.put("chukong_android", "OfferWallAd showFloatView");
		wall.put("yinggao_android", "YinggaoAdManager showAdOffers");
		wall.put("yijifen_android", "ScoreWallSDK showScoreWall");
		wall.put("waps_android", "AppConnect showOffers");
		wall.put("miidi_android", "AdWall showAppOffers");
		wall.put("guomob_android", "OpenIntegralWall show");
		wall.put("mobsmar_android", "GetScoreWall get");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String kind = ((TaskList) list.getAdapter().getItem(i)).getAdplatname();
			// Logs are cleared and the toast count is taken before each tap, so a match or a new
			// toast can only come from this row.
			ShadowLog.clear();
			int toasts = ShadowToast.shownToastCount();
			list.performItemClick(null, i, i);
			if (wall.containsKey(kind)) {
				assertTrue(kind, logged(wall.get(kind)));
			} else {
				assertEquals(kind, toasts + 1, ShadowToast.shownToastCount());
				assertEquals("抱歉，当前任务无内容!", ShadowToast.getTextOfLatestToast());
			}
		}
	}

	/**
	 * Splits on spaces and uses only the first two parts, e.g. "AdWall showAppOffers" looks under
	 * tag AdWall for a message starting with showAppOffers.
	 */
	private static boolean logged(String tagAndStart) {
		String[] want = tagAndStart.split(" ");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(want[0])) {
			if (item.msg.startsWith(want[1])) {
				return true;
			}
		}
		return false;
	}
}
