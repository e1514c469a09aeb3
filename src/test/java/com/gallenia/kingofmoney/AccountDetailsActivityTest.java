/*
 * Writes a saved user_info_json.txt under external storage's kingofmoney folder, then starts
 * AccountDetailsActivity and checks what it builds from that file: three tabs over the pager,
 * balance, total-income and withdraw lists with date header rows, and tab taps. open writes the
 * file before setupActivity, because the activity reads it while starting. Running async work
 * inline and idling the looper lets that load finish before the assertions run.
 */
package com.gallenia.kingofmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Account details: three tabs built from the saved user_info_json.txt. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsActivityTest {

	/**
	 * JSON nulls for the platform and extra info of entries that have neither.
	 */
	private static final String NONE = "\"ad_plat_name\":null,\"json_info\":null";

	@Before
	public void setUp() {
		// The file sits under external storage, which must look mounted to be read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs every AsyncTask inline on the calling thread, so loading has finished when
		// setupActivity returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private AccountDetailsActivity open(String accountHistory, String withdrawHistory) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "kingofmoney");
		dir.mkdirs();
		try (FileWriter out = new FileWriter(new File(dir, "user_info_json.txt"))) {
			out.write("{\"succ\":1,\"user_info\":{\"money_left\":\"12.50\",\"money_total\":\"22.50\"},"
					+ "\"money_info\":{\"account_history\":[" + accountHistory + "],\"withdraw_history\":["
					+ withdrawHistory + "]}}");
		}
		AccountDetailsActivity activity = Robolectric.setupActivity(AccountDetailsActivity.class);
		// Runs the work the activity posted to the main thread, such as filling the pager and
		// lists.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Builds the row straight from the adapter, so the check does not depend on what the list
		// has laid out on screen.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void tabsShowDatedBalanceIncomeAndWithdrawRows() throws Exception {
		AccountDetailsActivity activity = open(
				"{\"title\":\"任务奖励\",\"date\":\"2024-05-02 10:00:00\",\"money_change\":\"1.50\",\"money_left\":\"12.50\","
						+ "\"ad_plat_name\":\"youmi_wall\",\"json_info\":\"安装应用\",\"transaction_type\":\"task\"},"
						+ "{\"title\":\"提现\",\"date\":\"2024-05-02 09:00:00\",\"money_change\":\"-10.00\",\"money_left\":\"11.00\","
						+ NONE + ",\"transaction_type\":\"withdraw_alipay\"},"
						+ "{\"title\":\"首次注册登陆奖励\",\"date\":\"2024-05-01 08:00:00\",\"money_change\":\"21.00\","
						+ "\"money_left\":\"21.00\"," + NONE + ",\"transaction_type\":\"first_login\"}",
				"{\"title\":\"支付宝提现\",\"money\":10.0,\"submit_date\":\"2024-05-02 09:00:00\",\"status\":0,\"withdraw_type\":\"alipay\"},"
						+ "{\"title\":\"Q币兑换\",\"money\":5.0,\"submit_date\":\"2024-05-01 12:00:00\",\"status\":4,\"withdraw_type\":\"qq\"}");

		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_host);
		assertEquals(3, tabs.getChildCount());
		assertEquals("账户余额 12.50", text(tabs.getChildAt(0), R.id.indicator_text) + " " + text(tabs.getChildAt(0), R.id.indicator_num));
		assertEquals("总收入 22.50", text(tabs.getChildAt(1), R.id.indicator_text) + " " + text(tabs.getChildAt(1), R.id.indicator_num));
		assertEquals("总提现 15.0", text(tabs.getChildAt(2), R.id.indicator_text) + " " + text(tabs.getChildAt(2), R.id.indicator_num));

		ListView balance = (ListView) activity.findViewById(R.id.balance_headlistview);
		assertEquals(5, balance.getAdapter().getCount());
		assertEquals("2024-05-02", ((TextView) row(balance, 0)).getText().toString());
		// The platform name youmi_wall is expected shortened to youmi, between the title and the
		// extra info.
		assertEquals("任务奖励 youmi 安装应用", text(row(balance, 1), R.id.left_text));
		TextView income = (TextView) row(balance, 1).findViewById(R.id.middle_text);
		assertEquals("+1.50", income.getText().toString());
		// Increases are shown in orange and decreases in green, as the next entry checks.
		assertEquals(Color.parseColor("#f66300"), income.getCurrentTextColor());
		// The expected left text is not this entry's own title, so it is built rather than copied.
		assertEquals("支付宝提现", text(row(balance, 2), R.id.left_text));
		TextView spent = (TextView) row(balance, 2).findViewById(R.id.middle_text);
		assertEquals("-10.00", spent.getText().toString());
		assertEquals(Color.parseColor("#00f600"), spent.getCurrentTextColor());
		assertEquals("2024-05-01", ((TextView) row(balance, 3)).getText().toString());
		assertEquals("21.00", text(row(balance, 4), R.id.right_text));

		ListAdapter total = ((ListView) activity.findViewById(R.id.total_headlistview)).getAdapter();
		assertEquals(4, total.getCount());

		// Tapping the third tab must move the pager to page 2, the withdraw list.
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		ListView withdraw = (ListView) activity.findViewById(R.id.withdraw_headlistview);
		// A withdraw row's text depends on the entry's status and type, here 0 and 4. Its amount
		// is formatted from a number, so it reads -10.0 rather than -10.00.
		assertEquals("支付宝提现，已提交请求!请稍等!", text(row(withdraw, 1), R.id.left_text));
		assertEquals("-10.0", text(row(withdraw, 1), R.id.right_text));
		assertEquals("2024-05-01", ((TextView) row(withdraw, 2)).getText().toString());
		assertEquals("腾讯Q币兑换，已到账，注意查收!", text(row(withdraw, 3), R.id.left_text));
	}

	@Test
	public void emptyHistoryBuildsNoTabs() throws Exception {
		// Empty history arrays are expected to leave the tab row empty.
		AccountDetailsActivity activity = open("", "");
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tab_host)).getChildCount());
	}
}
