/*
 * Prepares the daily task screen: it posts a config request through EncryptHelper, sets up several
 * offer-wall SDKs with the user's local UUID, and registers for push. Results come back through
 * mHandler; a CONFIG_TO_HANDLER message starts DailyTaskThread, which reads a JSON config file
 * from external storage into taskListData and then sends message 2 from a finally block. Message
 * 2, handled on the main thread, closes the loading dialog, binds the list and installs a click
 * handler that opens an offer wall chosen by each task's ad_plat_name. SDK objects set up in
 * onCreate are released in onDestroy.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.dm.android.DMOfferWall;
import cn.guomob.android.intwal.OpenIntegralWall;
import cn.waps.AppConnect;

import com.ZMAD.score.GetScoreWall;
import com.dlnetwork.Dianle;
import com.gallenia.kingofmoney.adapter.DailyTaskListViewAdapter;
import com.gallenia.kingofmoney.entity.TaskList;
import com.gallenia.kingofmoney.utils.EncryptHelper;
import com.renlerio.KingOfMoney.R;
import com.jalvatia.ads.AdRequest;
import com.jalvatia.ads.OfferWallAd;
import com.jalvatia.exception.PBException;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.miidiwall.SDK.AdWall;
import net.youmi.android.offers.OffersManager;

import org.adver.score.scorewall.ScoreWallSDK;
import org.adver.score.sdk.YjfSDK;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pdkr.uydc.iorn.offers.AdManager;

public class DailyTaskActivity extends Activity {
	private ImageButton dailytaskBackImageButton;
	private ListView dailytaskListView;

	private DailyTaskListViewAdapter dailytaskListAdapter;
	/**
	 * Filled by DailyTaskThread on a worker thread and read by the handler only after message 2
	 * arrives.
	 */
	private ArrayList<TaskList> taskListData;

	/**
	 * Kept as a field because onDestroy calls destroy on it and the click handler loads and shows
	 * it.
	 */
	private OfferWallAd cocounionAd;

	/**
	 * Kept as a field so the click handler can show the wall and onDestroy can unbind it.
	 */
	private OpenIntegralWall integralWall;

	private Activity activity;
	private MainDialog dialog;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口无标题,必须放在setContentView之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dailytask);

		app = (MyApplication) getApplication();
		activity = this;

		// Shown before the request is posted so it covers the wait until message 2 closes it.
		dialog = new MainDialog(activity, R.style.MyDialogStyle);
		dialog.show();

		// The config request carries the channel name, the package name as app_key and the device
		// UUID, while the SDK setups below use the local UUID.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("platform", "android");
		paramMap.put("channel_name", app.getChannelName());
		paramMap.put("type", "get_config");
		paramMap.put("app_key", activity.getPackageName());
		paramMap.put("device_uuid", app.getDeviceUUID());

		// Any exception from posting the request is only printed, and onCreate carries on with the
		// SDK setup below.
		try {
			EncryptHelper.postConfigStringToUrl(activity, paramMap, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Most SDK setups from here on pass app.getLocalUUID() as the user id.
		Dianle.initGoogleContext(activity, "YOUR_DIANLE_APP_ID");
		Dianle.setCurrentUserID(activity, app.getLocalUUID());

		DMOfferWall.init(activity, "YOUR_DOMOB_PUBLISHER_ID", app.getLocalUUID());

		net.youmi.android.AdManager.getInstance(this).init(
				"YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false);
		OffersManager.getInstance(activity).setCustomUserId(app.getLocalUUID());

		cocounionAd = new OfferWallAd(activity);
		cocounionAd.setAdListener(null);
		cocounionAd.setUserInfo(app.getLocalUUID());

		AdManager.init(activity);
		AdManager.setUserID(activity, app.getLocalUUID());
		AdManager.setButtonHide(activity, true);
		AdManager.setPointUnit(activity, "分钱");

		YjfSDK.getInstance(activity, null).setCoopInfo(app.getLocalUUID());
		YjfSDK.getInstance(activity, null).initInstance("YOUR_YJF_APP_ID",
				"YOUR_YJF_APP_KEY", "YOUR_YJF_DEV_ID", "");

		AppConnect.getInstance("YOUR_WAPS_APP_ID", "",
				activity);

		AdWall.init(activity, "YOUR_MIIDI_APP_ID", "YOUR_MIIDI_APP_SECRET");
		AdWall.setUserParam(app.getLocalUUID());

		// init must run before getInstance so the instance kept in integralWall is ready for show
		// and onUnbind.
		OpenIntegralWall.init(activity);
		integralWall = OpenIntegralWall.getInstance();

		com.ZMAD.conne.AdManager adZM = new com.ZMAD.conne.AdManager(activity,
				"YOUR_ZMAD_APP_KEY", app.getLocalUUID());
		adZM.init();

		// Registers for push with the application context and the local UUID as the account.
		XGPushManager.registerPush(getApplicationContext(),
				app.getLocalUUID());

		dailytaskBackImageButton = (ImageButton) findViewById(R.id.dailytask_back_imagebutton);
		dailytaskBackImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计分析
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计分析
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each release here relies on the objects created in onCreate.
		cocounionAd.destroy();
		OffersManager.getInstance(activity).onAppExit();
		YjfSDK.getInstance(activity, null).recordAppClose();
		AppConnect.getInstance(activity).close();
		integralWall.onUnbind();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,
				R.anim.base_slide_right_out);
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and case 2 may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
			// Moves the file read off the main thread; the thread reports back with message 2.
			case EncryptHelper.CONFIG_TO_HANDLER:
				Thread dailytaskThread = new DailyTaskThread();
				dailytaskThread.start();
				break;
			// Message 2 is the one DailyTaskThread sends from its finally block.
			case 2:
				if (dialog.isShowing()) {
					dialog.cancel();
				}

				// The list is bound only here, after the thread has run, so the adapter gets the
				// list the thread built.
				dailytaskListView = (ListView) findViewById(R.id.dailytask_listview);
				dailytaskListAdapter = new DailyTaskListViewAdapter(activity,
						taskListData);
				dailytaskListView.setAdapter(dailytaskListAdapter);
				dailytaskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int index, long id) {

						// taskListData is the same list the adapter shows, so index maps directly
						// to the tapped task.
						TaskList tl = taskListData.get(index);

						String adPlatName = tl.getAdplatname();

						// Comparing with the constant on the left means a null platform name fails
						// every test and ends at the final toast.
						if ("youmi_android".equals(adPlatName)) {
							
							OffersManager.getInstance(activity)
									.showOffersWall();

						} else if ("domob_android".equals(adPlatName)) {
							DMOfferWall.getInstance(activity).showOfferWall(
									activity);

						} else if ("dianjoy_android".equals(adPlatName)) {
							Dianle.showOffers(activity);

						} else if ("chukong_android".equals(adPlatName)) {

							// The ad is loaded before the float view is shown; a PBException from
							// showing is only printed.
							cocounionAd.loadAd(new AdRequest());
							try {
								cocounionAd.showFloatView(activity, 1.0,
										"YOUR_CHUKONG_PLACEMENT_ID");
							} catch (PBException e) {
								e.printStackTrace();
							}

						} else if ("yinggao_android".equals(adPlatName)) {
							AdManager.showAdOffers(activity);

						} else if ("yijifen_android".equals(adPlatName)) {
							ScoreWallSDK.getInstance(activity).showScoreWall();

						} else if ("waps_android".equals(adPlatName)) {
							AppConnect.getInstance(activity).showOffers(
									activity, app.getLocalUUID());

						} else if ("miidi_android".equals(adPlatName)) {
							AdWall.showAppOffers(null);

						} else if ("imopan_android".equals(adPlatName)) {
							// This name gets the same "no content" toast as any unknown name.
							Toast.makeText(activity, "抱歉，当前任务无内容!",
									Toast.LENGTH_LONG).show();

						} else if ("guomob_android".equals(adPlatName)) {
							integralWall.show(app.getLocalUUID());
						} else if ("mobsmar_android".equals(adPlatName)) {
							GetScoreWall gs = new GetScoreWall();
							gs.get(activity);
						} else {
							Toast.makeText(activity, "抱歉，当前任务无内容!",
									Toast.LENGTH_LONG).show();
						}
					}
				});
				break;
			default:
				break;
			}

		}
	};

	class DailyTaskThread extends Thread {

		@Override
		public void run() {

			// Lines are joined with no separators, which JSON parsing tolerates.
			StringBuffer stringBuffer = new StringBuffer();
			try {

				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard.getAbsolutePath()
						+ "/kingofmoney/config_info_json.txt");
				String line;
				BufferedReader br = new BufferedReader(new FileReader(dir));
				while ((line = br.readLine()) != null) {
					stringBuffer.append(line);
				}
				br.close();

				// Assigned only after the whole file has been read, so if opening or reading the
				// file throws, taskListData keeps its previous value.
				taskListData = new ArrayList<TaskList>();

				JSONObject jsonObject = new JSONObject(stringBuffer.toString());

				// 获取任务列表
				JSONArray jsonTaskListArray = jsonObject
						.getJSONArray("task_list");
				// Each element needs all five string keys; getString throws JSONException on a
				// missing key, which ends the loop but keeps the tasks already added.
				for (int i = 0; i < jsonTaskListArray.length(); i++) {
					JSONObject jsonTaskList = (JSONObject) jsonTaskListArray
							.get(i);
					String id = jsonTaskList.getString("task_id");
					String platform = jsonTaskList.getString("platform");
					String type = jsonTaskList.getString("type");
					String adplatname = jsonTaskList.getString("ad_plat_name");
					String name = jsonTaskList.getString("name");

					// The constructor takes name before adplatname, the reverse of the order the
					// fields are read above.
					TaskList tl = new TaskList(id, platform, type, name,
							adplatname);
					taskListData.add(tl);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Sent from finally so the dialog is closed and the list bound whether parsing
				// succeeds or fails.
				mHandler.sendEmptyMessage(2);
			}

		}
	}

}
