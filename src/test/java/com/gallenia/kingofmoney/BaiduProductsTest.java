/*
 * Checks the fixed list in BaiduProductsActivity and the BaiduExperienceActivity page it opens,
 * with no server involved. A row tap only records the started intent, so each page is built by
 * hand from that intent. The helpers then read the page's title view and the URL its shadowed
 * WebView was last asked to load.
 */
package com.gallenia.kingofmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Baidu products list and the experience page it opens. */
@RunWith(RobolectricTestRunner.class)
public class BaiduProductsTest {

	private static String title(BaiduExperienceActivity page) {
		return ((TextView) page.findViewById(R.id.baiduexperience_layout_title)).getText().toString();
	}

	private static String url(BaiduExperienceActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.baiduexperience_webview)).getLastLoadedUrl();
	}

	@Test
	public void listOfNineteenBanksOpensExperiencePage() {
		BaiduProductsActivity products = Robolectric.setupActivity(BaiduProductsActivity.class);
		ListView list = (ListView) products.findViewById(R.id.baiduproducts_listview);
		assertEquals(19, list.getAdapter().getCount());
		// Asks the adapter for position 18, the last of the 19 rows, with no view to reuse, so a
		// fresh row is inflated.
		TextView row = (TextView) list.getAdapter().getView(18, null, list).findViewById(R.id.item_title);
		assertEquals("中信银行", row.getText().toString());

		// The row view passed is null, so the page that opens can depend only on position and id
		// 6.
		list.performItemClick(null, 6, 6);
		Intent intent = shadowOf(products).getNextStartedActivity();
		BaiduExperienceActivity page = Robolectric.buildActivity(BaiduExperienceActivity.class, intent).setup().get();
		assertEquals("工商银行", title(page));
		assertEquals("http://m.yinhang.com/licai/list/?bd=3&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1",
				url(page));
	}

	@Test
	public void typeZeroKeepsItsOwnTitleAndPage() {
		Intent intent = new Intent().putExtra("type", 0);
		BaiduExperienceActivity page = Robolectric.buildActivity(BaiduExperienceActivity.class, intent).setup().get();
		assertEquals("理财经验大家谈", title(page));
		assertEquals("http://jingyan.baidu.com/search?word=%E7%90%86%E8%B4%A2", url(page));
	}
}
