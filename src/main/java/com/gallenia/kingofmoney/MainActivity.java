/*
 * Main money screen: onCreate fetches a score in the background and, based on it, fills the task
 * list with either two or four entries. Each onResume shows a MainDialog and runs InitTask, which
 * reads a channel tag from the installed package archive and then posts either a user-info or an
 * init request, handing over mHandler. When mHandler receives USER_TO_HANDLER it closes the dialog
 * and starts UserInfoThread, which parses a JSON file from external storage and counts the balance
 * up in 0.1 steps through MAIN_TO_HANDLER messages. Fields such as progress, moneyReward and
 * destroyed are written on worker threads and read on the main thread, or the other way round.
 */
package com.gallenia.kingofmoney;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenia.kingofmoney.adapter.MainListViewAdapter;
import com.gallenia.kingofmoney.entity.MainTask;
import com.gallenia.kingofmoney.screenlock.ScreenlockSettingActivity;
import com.gallenia.kingofmoney.utils.EarnMoneyAccessTokenKeeper;
import com.gallenia.kingofmoney.utils.EncryptHelper;
import com.gallenia.kingofmoney.utils.NetWorkUtil;
import com.gallenia.kingofmoney.widget.ExitDialogClass;
import com.gallenia.kingofmoney.widget.RewardDialogClass;
import com.renlerio.KingOfMoney.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	/**
	 * Set from the "openId" intent extra in onCreate and sent as device_uuid in both InitTask
	 * requests; being static, it is shared by every instance of this activity.
	 */
	private static String uuid;
	private MyApplication app;
	private String userInfoId;
	private String userDeviceId;
	/**
	 * Filled in InitTask.onPostExecute; a value above zero selects the get_user_info request,
	 * anything else the init request.
	 */
	private int userLocal = 0;
	/**
	 * Balance value currently shown; UserInfoThread steps it from 0 up to moneyLeft and the
	 * MAIN_TO_HANDLER case reads it when the message is handled.
	 */
	private float progress;
	/**
	 * Comes from the "change" intent extra, which is 0 when absent; above zero it shows the back
	 * button and lets the back key act normally.
	 */
	private int change = 0;
	private Activity mActivity;
	private ImageButton backImageButton;//退出按钮
	private Button alipayButton;//支付宝兑换按钮
	private Button accountdetailsButton;//账户明细按钮
	private LinearLayout mainCenterLayout;//整体布局文件
	private TextView rewardMoneyTextView;//收徒奖励金
	private TextView todayMoneyTextView;//今日接待信息金
	private TextView balanceTextView;//帐户余额
	private ListView mainListView;//自定义列表
	private MainListViewAdapter mainListAdapter;//列表设配器
	/**
	 * Backing list for mainListAdapter; both score cases append to it without clearing, so row
	 * positions match the case numbers in their click listeners.
	 */
	ArrayList<MainTask> array = new ArrayList<MainTask>();
	MainTask t1 = null;
	MainTask t2 = null;
	MainTask t3 = null;
	MainTask t4 = null;
	private float moneyLeft = 0.00f;//用户的帐户余额
	private float moneyReward = 0.00f;//收徒悬金
	private String mafiaChannelStr;
	private Map<String, Object> paramMap;
	private ImageButton helpImageButton;
	private static int refreshRomUser = 0;
	/**
	 * Set on the main thread in onDestroy and polled by UserInfoThread's loop; volatile makes the
	 * write visible there, so the count-up stops after the screen is gone.
	 */
	private volatile boolean destroyed = false;//界面已销毁，余额动画停止
	
	/**
	 * At least one integer digit and at most one decimal, so 12.34 shows as "12.3" and 0 as "0.0".
	 */
	DecimalFormat fnum = new DecimalFormat("##0.0");
	/**
	 * Captured once when the activity is built, so "today" in UserInfoThread is the creation day
	 * formatted by dateformat.
	 */
	Date date = new Date();
	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
	private static final int SCORE_SUCCESS = 100;
	/**
	 * Also compared with the raw result of NetWorkUtil.getScore, so a score of exactly 200 is
	 * handled as a failure.
	 */
	private static final int SCORE_FAIL = 200;
	private static final int MAIN_TO_HANDLER = 2;
	private static final int REFRESH_ROM_USER = 1000;
	private static final int USER_INFO_FAIL = 3;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failed or non-positive score: hides the balance panel and help button and shows only
			// two entries.
			case SCORE_FAIL:
				mainCenterLayout.setVisibility(View.GONE);
				helpImageButton.setVisibility(View.GONE);
				
				t1 = new MainTask("理财产品推荐","百度财富推荐的理财产品，安心之选！",R.drawable.licaichanpin_icon);
				t2 = new MainTask("理财经验大家谈","看看其他理财高手的宝贵经验！",R.drawable.licaijingyan_icon);
				array.add(t1);
				array.add(t2);
				
				mainListView = (ListView)findViewById(R.id.main_listview);
				mainListAdapter = new MainListViewAdapter(mActivity,array);
				mainListView.setAdapter(mainListAdapter);
					
				mainListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						switch (position) {
						case 0:
							Intent dailyTaskIntent = new Intent(mActivity, BaiduProductsActivity.class);
							startActivity(dailyTaskIntent);
							overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain); 
							break;
						case 1:
							Intent baiduExperienceIntent = new Intent(mActivity, BaiduExperienceActivity.class);
							Bundle b = new Bundle();
							b.putInt("type", 0);
							baiduExperienceIntent.putExtras(b);
							startActivity(baiduExperienceIntent);
							overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain); 
							break;
						default:
							break;
						}
					}
				});
				// Sizes the list to the full height of all rows so the list view itself never has
				// to scroll.
				setListViewHeightBasedOnChildren(mainListView);
				break;
			// Positive score: four entries whose positions 0 to 3 map directly to the switch in
			// the click listener below.
			case SCORE_SUCCESS:
				t1 = new MainTask("每日任务赚钱", "稳定的收入来源，每日必做！", R.drawable.day_task);
				t2 = new MainTask("收徒弟拿奖金", "徒弟越多奖金越多，月入千元，躺着收钱！", R.drawable.tax_task);
				t3 = new MainTask("激活锁屏模式", "开启锁屏，天天都有零钱花！", R.drawable.screenlock_task);
				t4 = new MainTask("给我们好评", "只要给我们五星好评就有机会获得意外惊喜！", R.drawable.haoping);
				array.add(t1);
				array.add(t2);
				array.add(t3);
				array.add(t4);

				//初始化列表
				mainListView = (ListView) findViewById(R.id.main_listview);
				mainListAdapter = new MainListViewAdapter(mActivity, array);
				mainListView.setAdapter(mainListAdapter);

				//列表监听事件
				mainListView.setOnItemClickListener(new OnItemClickListener() {  
					@Override  
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						switch (position) {
						case 0:
							Intent dailyTaskIntent = new Intent(mActivity, DailyTaskActivity.class);
							startActivity(dailyTaskIntent);
							overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain); 
							break;
						case 1:
							Intent rewardIntent = new Intent(mActivity, RewardActivity.class);
							startActivity(rewardIntent);
							overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain); 
							break;
						case 2:
							Intent screenLockIntent = new Intent(mActivity, ScreenlockSettingActivity.class);
							startActivity(screenLockIntent);
							overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain); 
							break;
						case 3:
							// If no installed app can handle the store link, startActivity throws
							// ActivityNotFoundException, which becomes a short toast.
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW); 
								Uri uri = Uri.parse("market://details?id=com.renlerio.KingOfMoney"); 
								intent.setData(uri);
								startActivity(intent);
							} catch (ActivityNotFoundException anfe) {
								anfe.printStackTrace();
								Toast.makeText(MainActivity.this, "您并没有安装应用商店", Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}  
				});  
				//计算listview高度
				setListViewHeightBasedOnChildren(mainListView);
				break;
			case EncryptHelper.REWARD_TO_HANDLER:
				// The sender must put a Float in obj; the cast and unboxing fail on any other type
				// or on null.
				float rewardMoney = (Float) msg.obj;
				RewardDialogClass rewardDialog = new RewardDialogClass(MainActivity.this,"获得首次注册登陆奖励",rewardMoney + "元");
				rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
				rewardDialog.show();
				break;
            case MAIN_TO_HANDLER:
            	// obj carries today's total, while reward and balance come from fields, so the
            	// balance shown is progress at handling time, not at sending time.
            	float mt = (Float) msg.obj;
                todayMoneyTextView.setText(fnum.format(mt));
                todayMoneyTextView.invalidate();

                rewardMoneyTextView.setText(fnum.format(moneyReward));
                rewardMoneyTextView.invalidate();

                String sPro = fnum.format(progress);
                balanceTextView.setText(sPro);
                balanceTextView.invalidate();
				break;
			case REFRESH_ROM_USER:
				Toast.makeText(MainActivity.this.mActivity, 
						"抱歉！当前账户存在刷机作弊行为！账户余额将无法提现！", Toast.LENGTH_LONG).show();
				break;
			case USER_INFO_FAIL:
				Toast.makeText(mActivity, "读取账户信息失败！", Toast.LENGTH_LONG).show();
				break;
			case EncryptHelper.USER_TO_HANDLER:
				// Closes the dialog opened in onResume before loading; each such message starts a
				// new UserInfoThread.
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				new UserInfoThread().start();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Replaced with a new instance on every onResume.
	 */
	MainDialog dialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		//自动更新功能
		UmengUpdateAgent.update(this);
		
		app = (MyApplication) getApplication();
		app.setChannelName(this);
		
		//获得上下文
		mActivity = this;

		// The launching intent must carry extras; getExtras returns null otherwise and the
		// following getString fails.
		Bundle b = getIntent().getExtras();
        uuid = b.getString("openId");
        change = b.getInt("change");
		app.setUuid(uuid);

		mainCenterLayout = (LinearLayout)findViewById(R.id.main_layout_center);
		balanceTextView = (TextView)findViewById(R.id.balance_textview);
		todayMoneyTextView = (TextView)findViewById(R.id.today_money_textview);
		rewardMoneyTextView = (TextView)findViewById(R.id.reward_money_textview);

		new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Integer... params) {

				return NetWorkUtil.getScore(mActivity);
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Example: 150 leads to SCORE_SUCCESS, while 0, -1 and 200 all lead to SCORE_FAIL;
				// onPostExecute runs on the main thread.
				if (result <= 0 || result == SCORE_FAIL) {
					mHandler.sendEmptyMessage(SCORE_FAIL);
				} else {
					mHandler.sendEmptyMessage(SCORE_SUCCESS);
				}
			}

		}.execute();

		backImageButton = (ImageButton)findViewById(R.id.main_back_imagebutton);
		// Back button is shown only when change is above zero, matching onKeyDown, which then
		// stops catching the back key.
		if (change > 0) {
			backImageButton.setVisibility(View.VISIBLE);
		} else {
			backImageButton.setVisibility(View.GONE);
		}
		//退出监听方法
		backImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		helpImageButton = (ImageButton)findViewById(R.id.help_imagebutton);
		//帮助功能监听方法
		helpImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent helpIntent = new Intent(mActivity, HelpActivity.class);
				startActivity(helpIntent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain); 
			}
		});

		alipayButton = (Button)findViewById(R.id.alipay_button);
		alipayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent alipayIntent = new Intent(mActivity, ExchangeActivity.class);
				startActivity(alipayIntent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain); 
			}
		});

		accountdetailsButton = (Button)findViewById(R.id.accountdetails_button);
		//显示账户列表
		accountdetailsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent accountdetailsIntent = new Intent(mActivity, AccountDetailsActivity.class);
				startActivity(accountdetailsIntent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain); 
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh dialog and InitTask on every resume, so returning from any sub-screen reloads
		// the user info and replays the balance count-up.
		dialog = new MainDialog(mActivity, R.style.MyDialogStyle);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		new InitTask().execute();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置listview的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// measure(0, 0) measures each row unconstrained; example: four rows of 120px with a 2px
		// divider give 480 + 2 × 3 = 486px.
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/** 处理系统返回按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog only when change is below 1; HOME always does; returning true
		// consumes the key.
		if ((change<1 && keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			ExitDialogClass exitDialog = new ExitDialogClass(this);
			exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Needs user_info_json.txt to hold money_info.account_history, children_summary.lv_sum_money
	 * and user_info fields; any missing key or unreadable file goes to the catch blocks and shows
	 * USER_INFO_FAIL.
	 */
	class UserInfoThread extends Thread {
		
		public void run() {
			StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            BufferedReader br;
            float moneyToday = 0.00f;
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard.getAbsolutePath() +"/kingofmoney/user_info_json.txt");
				br = new BufferedReader(new FileReader(dir));
				
				while ((line = br.readLine()) != null) {
                    stringBuffer.append(line);
                }
                br.close();
                JSONObject jsonObject = new JSONObject(stringBuffer.toString());
                JSONObject jsonMoneyInfo = jsonObject.getJSONObject("money_info");
                JSONArray jsonAccountHistory = jsonMoneyInfo.getJSONArray("account_history");
                JSONObject obj;
                String sDate;
                String sDateC;
                String money;
                float moneyC;
                // Each history date must have at least 10 characters, and its first 10 are
                // compared with today's yyyy-MM-dd string.
                sDateC = dateformat.format(date);
                for(int i=0; i<jsonAccountHistory.length(); i++){
                	obj = jsonAccountHistory.getJSONObject(i);
                	sDate = obj.getString("date").substring(0, 10);
                	money = obj.getString("money_change");
                	if(sDateC.equals(sDate)) {
                		moneyC = Float.valueOf(money);
                		if (moneyC > 0) {
                			// Only positive changes from today are summed, with the running total
                			// rounded to two decimals before each add; example: 0.5, -1 and 0.25
                			// give 0.75.
                			moneyToday = Math.round(moneyToday * 100) / 100.0f + moneyC;
                		} 
                    }
                }
                
                JSONObject jsonRewardInfo = jsonObject.getJSONObject("children_summary");
                // Written on this thread and read by the MAIN_TO_HANDLER case on the main thread.
                moneyReward = (float) jsonRewardInfo.getDouble("lv_sum_money");
                
                JSONObject jsonUserInfo = jsonObject.getJSONObject("user_info");
                refreshRomUser = jsonUserInfo.getInt("refresh_rom_user");
                
                // A positive refresh_rom_user only triggers a warning toast; loading continues.
                if (refreshRomUser > 0) {
                	mHandler.sendEmptyMessage(REFRESH_ROM_USER);
                }
                
                userInfoId = jsonUserInfo.getString("id");
                userDeviceId = jsonUserInfo.getString("device_id");
                moneyLeft = (float) jsonUserInfo.getDouble("money_left");
                app.setLocalUUID(userInfoId);
                app.setDeviceUUID(userDeviceId);
                app.setMoneyLeft(moneyLeft);
                
                // Sends one update every 100 ms while progress stays at or below moneyLeft;
                // example: moneyLeft 0.35 sends 0, 0.1, 0.2 and 0.3, then stops when 0.4 exceeds
                // it, so 5.0 takes about five seconds.
                for(progress = 0.00f; progress <= moneyLeft && !destroyed; ) {
                    Message msg;
                    try {
                        msg = new Message();
                        msg.what = MAIN_TO_HANDLER;
                        msg.obj = moneyToday;
                        mHandler.sendMessage(msg);
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    // Rounding to two decimals before adding 0.1 keeps float error from building
                    // up across many steps.
                    progress = (float) (Math.round(progress * 100) / 100.0f + 0.1) ;
                }
                // The loop stops below the true value, so one last message shows the exact
                // balance, e.g. 0.35 instead of 0.3.
                if (!destroyed) {
                	progress = moneyLeft;
                	mHandler.obtainMessage(MAIN_TO_HANDLER, moneyToday).sendToTarget();
                }
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(USER_INFO_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(USER_INFO_FAIL);
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(USER_INFO_FAIL);
			}
		}
	}

	/**
	 * Scans the installed package archive for the first entry name containing "mafiachannel" and
	 * returns the text after that name's first underscore; example: "dir/mafiachannel_42_x" gives
	 * "42_x". No match or an IOException gives "", and the archive is always closed in the finally
	 * block.
	 */
	private static String getMafiaChannel(Context context) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.contains("mafiachannel")) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// With no match ret is "", split returns one element, and the method returns "".
		String[] split = ret.split("_");
		return (split != null && split.length >= 2) ? ret.substring(split[0]
				.length() + 1) : "";
	}

	/**
	 * doInBackground reads the channel off the main thread; onPostExecute then runs on the main
	 * thread, builds the request map and passes mHandler on for later messages.
	 */
	class InitTask extends AsyncTask<String, Integer, String>{

		/**
		 * 这里的String类型参数对应AsyncTask<String, Integer, String> 中第一个参数String
		 */
		@Override
		protected String doInBackground(String... params) {
			mafiaChannelStr = getMafiaChannel(mActivity);

			return mafiaChannelStr;
		}

		/**
		 * 这里的Integer参数对应AsyncTask中的第二个参数
		 * 在doInBackground方法当中，，每次调用publishProgress方法都会回调onProgressUpdate方法
		 * 这个方法是在主线程当中执行的，所以，在这个方法中更新ui组是不会有问题的
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * 如果说在doInBackground方法当中，没有否异常，没有没取消的话，
		 * doingBackground方法是会正常的返回的，从而执行onPostExecute方法
		 * 这个方法当中参数的位置，对应的是doInBackground方法的返回值
		 * 这个方法也是在主线程当中执行的，所以在这里更新ui组件，也不会有问题
		 */
		@Override
		protected void onPostExecute(String result) {
			// A positive stored value means a known user, so only their info is requested;
			// otherwise an init request is sent that includes parent_id.
			userLocal = EarnMoneyAccessTokenKeeper.readUserAccessToken(mActivity);
			if(userLocal > 0){
				paramMap = new HashMap<String, Object>();
				paramMap.put("platform", "android");
				paramMap.put("channel_name", app.getChannelName());
				paramMap.put("type", "get_user_info");
				paramMap.put("app_key", mActivity.getPackageName());
				paramMap.put("device_uuid", uuid);
				
				try {
					EncryptHelper.postUserStringToUrl(mActivity, paramMap, mHandler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				paramMap = new HashMap<String, Object>();
				paramMap.put("platform", "android");
				paramMap.put("channel_name", app.getChannelName());
				paramMap.put("type", "init");
				// parent_id falls back to "-1" when the archive holds no channel entry.
				if(mafiaChannelStr != null && !"".equals(mafiaChannelStr)){
					paramMap.put("parent_id", mafiaChannelStr);
				} else {
					paramMap.put("parent_id", "-1");
				}
				paramMap.put("app_key", mActivity.getPackageName());
				paramMap.put("device_uuid", uuid);
				
				try {
					EncryptHelper.postInitStringToUrl(mActivity, paramMap, 
							mHandler, uuid, app.getChannelName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onCancelled() {
		}
	}
}
