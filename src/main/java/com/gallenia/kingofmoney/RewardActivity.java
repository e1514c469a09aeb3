/*
 * Shows a referral screen. Two background threads read JSON files under the external storage
 * directory and pull out the user id, downline counts and sums, and top-three user figures. They
 * then post those strings to the UI thread to fill TextViews. RewardThread also builds the share
 * link kept in the static shareUrl, which the WeChat and Weibo share taps pass on as the "url"
 * extra. A single onClick routes taps from both the activity layout and the share popup, which
 * showPopup builds on demand and the cancel button dismisses.
 */
package com.gallenia.kingofmoney;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlerio.KingOfMoney.R;
import com.renlerio.KingOfMoney.weibo.WBEntryActivity;
import com.renlerio.KingOfMoney.wxapi.WXEntryActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardActivity extends Activity implements OnClickListener {
	/**
	 * Static, so it is shared by every instance of this activity; it stays null until RewardThread
	 * reads a user id, and a share tap before that sends a null "url" extra.
	 */
	private static String shareUrl = null;
	private ImageButton backImageButton;
	private RelativeLayout helpLayout;
	private Button rewardBtn;
	private Button copyBtn; // 复制按钮控件
	private EditText shareUrlEt; // 地址输入框控件
	/**
	 * Created on the first showPopup call and reused afterwards; only its content view is replaced
	 * on later calls.
	 */
	private PopupWindow mpopupWindow;
	/**
	 * These TextView fields are looked up inside the UI-thread runnables, not in onCreate, so they
	 * stay null until the matching file has been parsed.
	 */
	private TextView userIdTv, lvUsersCountTv, lvSumMoneyTv, lv1UsersCountTv,
			lv1SumMoneyTv, lv2UsersCountTv, lv2SumMoneyTv;
	private TextView no1UserChildrenCountTv, no1UserChildrenIncomeTv,
			no2UserChildrenCountTv, no2UserChildrenIncomeTv,
			no3UserChildrenCountTv, no3UserChildrenIncomeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reward);

		backImageButton = (ImageButton) findViewById(R.id.reward_back_imagebutton);
		backImageButton.setOnClickListener(this);

		helpLayout = (RelativeLayout) findViewById(R.id.reward_help_layout);
		helpLayout.setOnClickListener(this);

		rewardBtn = (Button) findViewById(R.id.reward_button);
		rewardBtn.setOnClickListener(this);

		copyBtn = (Button) findViewById(R.id.share_copy_button); // 获取复制按钮
		copyBtn.setOnClickListener(this); // 设置监听器

		shareUrlEt = (EditText) findViewById(R.id.share_url_edittext); // 分享Url

		// The two threads run independently, so either file's views may be filled first; a missing
		// file leaves its part of the layout with the values it was inflated with.
		new RewardThread().start(); // 开启读取本地文件线程

		new BestUserThread().start();
	}

	/**
	 * Inflates a fresh menu view with its own listeners and entry animations on every call, then
	 * puts it into the single reusable PopupWindow.
	 */
	private void showPopup() {
		View view = View.inflate(getApplicationContext(),
				R.layout.share_popup_menu, null);
		Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
		bt_cancle.setOnClickListener(this);
		ImageView weibo_iv = (ImageView) view
				.findViewById(R.id.share_weibo_imageview);
		weibo_iv.setOnClickListener(this);
		ImageView wechatFriends = (ImageView) view
				.findViewById(R.id.share_wechat_friends_imageview);
		wechatFriends.setOnClickListener(this);
		ImageView wechatUser = (ImageView) view
				.findViewById(R.id.share_wechat_user_imageview);
		wechatUser.setOnClickListener(this);
		view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));

		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable is what lets setOutsideTouchable and the back key close the
			// popup on older platform versions.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}

		mpopupWindow.setContentView(view);

		// rewardBtn only supplies the window token; with Gravity.BOTTOM and zero offsets, the
		// full-screen popup is placed at the bottom of the window.
		mpopupWindow.showAtLocation(rewardBtn, Gravity.BOTTOM, 0, 0);

		mpopupWindow.update();
	}

	// 读取本地文件信息线程
	class RewardThread extends Thread {
		@Override
		public void run() {
			// Lines are appended without separators because readLine drops line endings; newlines
			// between JSON tokens are only whitespace, so parsing is unaffected.
			StringBuffer stringBuffer = new StringBuffer();
			try {
				File ext = Environment.getExternalStorageDirectory();
				File filePathandName = new File(ext.getAbsolutePath()
						+ "/kingofmoney/user_info_json.txt");
				if (filePathandName.exists()) {
					BufferedReader br = new BufferedReader(new FileReader(
							filePathandName));
					String lineText = null;
					while ((lineText = br.readLine()) != null) {
						stringBuffer.append(lineText);
					}
					br.close();

					JSONObject jsonObject = new JSONObject(
							stringBuffer.toString());
					// getJSONObject throws JSONException when a key is missing, and
					// children_summary is read first, so a file without it also leaves the user id
					// and share link unset.
					JSONObject jsonchildrenSummary = jsonObject
							.getJSONObject("children_summary");
					JSONObject jsonUserInfo = jsonObject
							.getJSONObject("user_info");

					if (jsonUserInfo != null) {
						// Captured by the runnable below, so it stays a local that is never
						// reassigned.
						String userId = jsonUserInfo.getString("id"); // 用户id
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								userIdTv = (TextView) findViewById(R.id.user_id_textview);
								userIdTv.setText(userId);

								// Filling the EditText matters because the copy button copies this
								// field's current text, not shareUrl.
								shareUrlEt.setText("http://share.example/sharepage?user_id="
										+ userId); // 将id拼接为用户实际的分享链接url
							}
						});
						// Assigned on this worker thread after the runnable is posted; the share
						// clicks read it on the UI thread.
						shareUrl = "http://share.example/sharepage?user_id="
								+ userId;
					}

					if (jsonchildrenSummary != null) {
						// getString turns numeric JSON values into text, so a count of 12 arrives
						// as "12" and is shown without any formatting.
						String lv_users_count = jsonchildrenSummary
								.getString("lv_users_count");
						String lv_sum_money = jsonchildrenSummary
								.getString("lv_sum_money");
						String lv1_users_count = jsonchildrenSummary
								.getString("lv1_users_count");
						String lv1_sum_money = jsonchildrenSummary
								.getString("lv1_sum_money");
						String lv2_users_count = jsonchildrenSummary
								.getString("lv2_users_count");
						String lv2_sum_money = jsonchildrenSummary
								.getString("lv2_sum_money");

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lvUsersCountTv = (TextView) findViewById(R.id.lv_users_count_textview);
								lvSumMoneyTv = (TextView) findViewById(R.id.lv_sum_money_textview);
								lv1UsersCountTv = (TextView) findViewById(R.id.lv1_users_count_textview);
								lv1SumMoneyTv = (TextView) findViewById(R.id.lv1_sum_money_textview);
								lv2UsersCountTv = (TextView) findViewById(R.id.lv2_users_count_textview);
								lv2SumMoneyTv = (TextView) findViewById(R.id.lv2_sum_money_textview);

								lvUsersCountTv.setText(lv_users_count);
								lvSumMoneyTv.setText(lv_sum_money);
								lv1UsersCountTv.setText(lv1_users_count);
								lv1SumMoneyTv.setText(lv1_sum_money);
								lv2UsersCountTv.setText(lv2_users_count);
								lv2SumMoneyTv.setText(lv2_sum_money);
							}
						});

					}

				}
			} catch (FileNotFoundException e) {
				// Each failure is only logged: the thread ends, views already posted stay filled,
				// and the rest keep their layout values.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same read-and-parse pattern as RewardThread, applied to config_info_json.txt for the three
	 * top users; no1_user, no2_user and no3_user must all be present, or a JSONException skips the
	 * whole update.
	 */
	class BestUserThread extends Thread {
		@Override
		public void run() {
			StringBuffer stringBuffer = new StringBuffer();
			try {
				File ext = Environment.getExternalStorageDirectory();
				File filePathandName = new File(ext.getAbsolutePath()
						+ "/kingofmoney/config_info_json.txt");
				if (filePathandName.exists()) {
					BufferedReader br = new BufferedReader(new FileReader(
							filePathandName));
					String lineText = null;
					while ((lineText = br.readLine()) != null) {
						stringBuffer.append(lineText);
					}
					br.close();

					JSONObject jsonObject = new JSONObject(
							stringBuffer.toString());
					JSONObject bestUserJson = jsonObject
							.getJSONObject("best_user");

					if (bestUserJson != null) {
						JSONObject no1User = bestUserJson
								.getJSONObject("no1_user");
						JSONObject no2User = bestUserJson
								.getJSONObject("no2_user");
						JSONObject no3User = bestUserJson
								.getJSONObject("no3_user");

						String no1UserCount = no1User
								.getString("children_count");
						String no1UserIncome = no1User
								.getString("children_income");

						String no2UserCount = no2User
								.getString("children_count");
						String no2UserIncome = no2User
								.getString("children_income");

						String no3UserCount = no3User
								.getString("children_count");
						String no3UserIncome = no3User
								.getString("children_income");

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								no1UserChildrenCountTv = (TextView) findViewById(R.id.no1_user_children_count_textview);
								no1UserChildrenIncomeTv = (TextView) findViewById(R.id.no1_user_children_income_textview);

								no2UserChildrenCountTv = (TextView) findViewById(R.id.no2_user_children_count_textview);
								no2UserChildrenIncomeTv = (TextView) findViewById(R.id.no2_user_children_income_textview);

								no3UserChildrenCountTv = (TextView) findViewById(R.id.no3_user_children_count_textview);
								no3UserChildrenIncomeTv = (TextView) findViewById(R.id.no3_user_children_income_textview);

								no1UserChildrenCountTv.setText(no1UserCount);
								no1UserChildrenIncomeTv.setText(no1UserIncome);

								no2UserChildrenCountTv.setText(no2UserCount);
								no2UserChildrenIncomeTv.setText(no2UserIncome);

								no3UserChildrenCountTv.setText(no3UserCount);
								no3UserChildrenIncomeTv.setText(no3UserIncome);
							}
						});
					}

				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the closing transition uses no enter animation and slides this
		// screen out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Receives taps from the activity layout and from the popup's views, since showPopup
		// registers this same listener on them.
		switch (v.getId()) {
		case R.id.reward_back_imagebutton:
			onBackPressed();
			break;
		case R.id.reward_help_layout: { // 推广攻略布局
			Intent rewardHelpIntent = new Intent(this, RewardHelpActivity.class);
			startActivity(rewardHelpIntent);
			break;
		}
		case R.id.reward_button: // 马上推广按钮
			showPopup();
			break;
		case R.id.share_copy_button: { // 复制按钮
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Copies the EditText's current text, which is empty until RewardThread has filled it.
			ClipData clip = ClipData.newPlainText("copy", shareUrlEt
					.getText());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "已拷贝到粘贴板", Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.share_wechat_friends_imageview: {
			Intent wechatFriendsIntent = new Intent(this, WXEntryActivity.class);
			Bundle wechatFriendsBundle = new Bundle();
			wechatFriendsBundle.putString("url", shareUrl);
			// The two WeChat cases differ only in this "type" extra, 0 here and 1 below, which is
			// passed unchanged to WXEntryActivity.
			wechatFriendsBundle.putInt("type", 0);
			wechatFriendsIntent.putExtras(wechatFriendsBundle);
			startActivity(wechatFriendsIntent);
			break;
		}
		case R.id.share_wechat_user_imageview: {
			Intent wechatUserIntent = new Intent(this, WXEntryActivity.class);
			Bundle wechatUserBundle = new Bundle();
			wechatUserBundle.putString("url", shareUrl);
			wechatUserBundle.putInt("type", 1);
			wechatUserIntent.putExtras(wechatUserBundle);
			startActivity(wechatUserIntent);
			break;
		}
		// Unlike the WeChat cases, no "type" extra is added.
		case R.id.share_weibo_imageview: {
			Intent weiboIntent = new Intent(this, WBEntryActivity.class);
			Bundle weiboBundle = new Bundle();
			weiboBundle.putString("url", shareUrl);
			weiboIntent.putExtras(weiboBundle);
			startActivity(weiboIntent);
		}
			break;
		case R.id.bt_cancle:
			// mpopupWindow is non-null here because this button exists only in the popup content,
			// which showPopup sets after creating the window.
			mpopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
