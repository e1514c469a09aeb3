/*
 * Shows a lock screen with the clock, date and weather text, plus a GlowPadView whose targets
 * either open DailyTaskActivity or just dismiss it. The static mLockStat flag ties this class to
 * LockScreenReceiver: it is set before launch and again in onResume, and cleared in onDestroy, and
 * onCreate sends the user to the launcher home if it is false. A TimeThread posts a CURRENT_TIME
 * message every second, and mHandler updates the views on the main thread. A daily reward is due
 * when isScreenLock finds today later than the date saved in the "screenlock" preferences; a
 * CURRENT_LOCK message saves today's date.
 */
package com.gallenia.kingofmoney.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenia.kingofmoney.DailyTaskActivity;
import com.gallenia.kingofmoney.MyApplication;
import com.gallenia.kingofmoney.utils.EncryptHelper;
import com.gallenia.kingofmoney.utils.NetWorkUtil;
import com.gallenia.kingofmoney.widget.glowpadview.GlowPadView;
import com.renlerio.KingOfMoney.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenLockActivity extends Activity implements GlowPadView.OnTriggerListener {
	
	private MyApplication app;
	
	private TextView weatherTv;
	private TextView timeTv;
	private TextView dayTv;
	private TextView moneyTV;

	private GlowPadView mGlowPadView;
	private TimeThread mTimeThread;
	
	private Activity mActivity;
	private SimpleDateFormat sdf;
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor editor;
	
	private static final int CURRENT_WEATHER = 0;
	private static final int CURRENT_LOCK = 1;
	private static final int CURRENT_TIME = 2;

    /**
     * The flag lives only in memory, so it is false again whenever the process restarts.
     */
    private static boolean mLockStat = false;

    public static boolean isLockStat() {
        return mLockStat;
    }

    public static void setLockStat(boolean mLockStat) {
        ScreenLockActivity.mLockStat = mLockStat;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (MyApplication) getApplication();
		app.setChannelName(ScreenLockActivity.this);

		mActivity = ScreenLockActivity.this;

		// The "date" key here holds the last day a reward was recorded, in the format of sdf.
		mSharedPreferences = getSharedPreferences("screenlock", MODE_PRIVATE);
		editor = mSharedPreferences.edit();
		
		// The format stops at the day, so both stored and compared dates are whole days and
		// compDate works in whole days.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		getWindow().setType(
				WindowManager.LayoutParams.TYPE_KEYGUARD);
		
        setContentView(R.layout.activity_screenlock);

        // The flag is false when the activity was not started through the receiver path. In that
        // case the user goes to the launcher package saved in preferences, and the early return
        // skips all view setup, so TimeThread never starts.
        boolean isLocked = isLockStat();
		// check if in screen lock state
		if(!isLocked){
			Intent mIntent = new Intent(Intent.ACTION_MAIN);
			mIntent.addCategory(Intent.CATEGORY_HOME);
			mIntent.addCategory(Intent.CATEGORY_DEFAULT);
            mIntent.setPackage(MyApplication.getInstance().getSharePreferenceUtil().getLauncherPackageName());
			startActivity(mIntent);
			ScreenLockActivity.this.finish();
			return;
		}

        // The first call to toggleAnimation starts a new Shimmer on this view, because shimmer is
        // still null.
        tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        toggleAnimation();
		
		weatherTv = (TextView) findViewById(R.id.current_weather);
		timeTv = (TextView) findViewById(R.id.current_time);
		dayTv = (TextView) findViewById(R.id.current_day);
		moneyTV = (TextView) findViewById(R.id.current_money);
        mGlowPadView = (GlowPadView) findViewById(R.id.glow_pad_view);
		mGlowPadView.setOnTriggerListener(this);
        mGlowPadView.setVibrateEnabled(true);
        mGlowPadView.setShowTargetsOnIdle(true);

		mTimeThread = new TimeThread();
		mTimeThread.start();
	}


    ShimmerTextView tv;
    Shimmer shimmer;
    /**
     * This toggles the effect: it cancels a running shimmer, and otherwise creates and starts a
     * fresh one on tv.
     */
    public void toggleAnimation() {
        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();
        } else {
            shimmer = new Shimmer();
            shimmer.start(tv);
        }
    }

	/**
	 * The handler is created while the activity is built on the main thread, so its messages run
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj must be a JSONObject with the keys city, weather, temp1 and temp2. A missing
			// key throws JSONException, which is caught, and the weather text is left unchanged.
			case CURRENT_WEATHER:
				try {
					JSONObject jsonHandler = (JSONObject) msg.obj;
					String cityName = jsonHandler.getString("city");
					String cityWeather = jsonHandler.getString("weather");
					String temp1 = jsonHandler.getString("temp1");
					String temp2 = jsonHandler.getString("temp2");
					weatherTv.setText(cityName + cityWeather + " " + temp1 + " ~ "
							+ temp2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Saving today's date makes isScreenLock return false for the rest of the day, so the
			// reward is granted at most once per day.
			case CURRENT_LOCK:
				Date dNow = new Date();
				String dNowStr = sdf.format(dNow);
				editor.putString("date", dNowStr);
				editor.commit();
				Toast.makeText(mActivity, "恭喜您！成功获得锁屏奖励！",
						Toast.LENGTH_LONG).show();
				break;
			case CURRENT_TIME:
				long sysTime = System.currentTimeMillis();

				// "hh" is a 12-hour clock with no AM/PM marker, so 14:05 shows as "02:05".
				CharSequence sysTimeStr = DateFormat
						.format("hh:mm", sysTime);
				timeTv.setText(sysTimeStr);

				Calendar c = Calendar.getInstance();
				
				// Calendar.MONTH counts from zero, so March gives 2, which becomes 3.
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DATE);
				int weekday = c.get(Calendar.DAY_OF_WEEK); 
				String weekStr = "";
				switch (weekday) {
				case Calendar.SUNDAY:
					weekStr = "周天";
					break;
				case Calendar.MONDAY:
					weekStr = "周一";
					break;
				case Calendar.TUESDAY:
					weekStr = "周二";
					break;
				case Calendar.WEDNESDAY:
					weekStr = "周三";
					break;
				case Calendar.THURSDAY:
					weekStr = "周四";
					break;
				case Calendar.FRIDAY:
					weekStr = "周五";
					break;
				case Calendar.SATURDAY:
					weekStr = "周六";
					break;
				}
				
				dayTv.setText(month + "月" + day + "日 " + weekStr);

				// This branch only makes the money text visible; nothing here hides it again after
				// the reward is taken.
				if(isScreenLock()) {
					if (moneyTV != null) {
						moneyTV.setVisibility(View.VISIBLE);
					}
				}
				
			default:
				break;
			}
		}

	};

	@Override
	public void onGrabbed(View v, int handle) {
	}

	@Override
	public void onReleased(View v, int handle) {
		mGlowPadView.ping();
	}

	@Override
	public void onTrigger(View v, int target) {
		// Targets are told apart by their drawable resource id, not by their index.
		final int resId = mGlowPadView.getResourceIdForTarget(target);
		Intent intent;
		switch (resId) {
		case R.drawable.ic_item_money:
			// The reward request is sent only while a reward is still due, and the finally block
			// closes the lock screen even if starting the activity throws.
			try {
				if(isScreenLock()) {
					postScreenLock();
				}
				intent = new Intent(ScreenLockActivity.this,
						DailyTaskActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				ScreenLockActivity.this.finish();
			}
			break;

		case R.drawable.ic_item_open:

			ScreenLockActivity.this.finish();
			break;

		}
	}

	@Override
	public void onGrabbedStateChange(View v, int handle) {
		
	}

	@Override
	public void onFinishFinalAnimation() {
		
	}

	/**
	 * Ticks once a second to refresh the clock and date, until onDestroy interrupts it.
	 */
	public class TimeThread extends Thread {
		@Override
		public void run() {
			// Each loop sleeps before it sends, so the first update arrives one second after
			// start. An interrupt during sleep throws InterruptedException, which ends the thread.
			// An interrupt that lands between sleeps makes the next sleep throw at once.
			do {
				try {
					Thread.sleep(1000);
					Message msgTime = new Message();
					msgTime.what = CURRENT_TIME;
					mHandler.sendMessage(msgTime);
				} catch (InterruptedException e) {
					return;
				}
			} while (true);
		}
	}
	
	/**
	 * Returns true when today is at least one day after the saved date. A built-in fallback date
	 * is used when nothing has been saved yet, so on first use a reward is normally due. A date
	 * saved the day before gives a difference of 1, which is true; a date saved today gives 0,
	 * which is false.
	 */
	public boolean isScreenLock() {
		
		Date dNow = new Date();
		String dNowStr = sdf.format(dNow);
		String dStr = mSharedPreferences.getString("date", "2014-12-01");
		
		int slTime = compDate(dNowStr, dStr);
        return slTime > 0;
    }
	
	/**
	 * Sends a "signin" request with the platform, channel, package name and device id, passing
	 * mHandler so the reply can come back as a message. Without a network it only shows a toast,
	 * and the date is not saved, so the reward stays due.
	 */
	public void postScreenLock() {
		if (NetWorkUtil.getIsAvailable(mActivity)) {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("platform", "android");
			paramMap.put("channel_name", app.getChannelName());
			paramMap.put("type", "signin");
			paramMap.put("app_key", mActivity.getPackageName());
			paramMap.put("device_uuid", app.getUuid());
			try {
				EncryptHelper.postScreenLockStringToUrl(mActivity, paramMap,
						mHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(mActivity, "查看当前设备是否联网！", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Subtracts the parsed times in milliseconds and converts the result to whole days by integer
	 * division, rounding toward zero. Two days apart gives 172,800,000 / 3600 / 24 / 1000 = 2. If
	 * either string fails to parse, day stays 0, so isScreenLock treats the reward as not due.
	 */
	public int compDate(String bigDate, String smallDate) {
		int day = 0;
		try {
			Date bigDay = sdf.parse(bigDate);
			Date smallDay = sdf.parse(smallDate);
			long diff = bigDay.getTime() - smallDay.getTime();
			day = (int) (diff / 3600 / 24 / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return day;
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for these four keys consumes them, so, for example, Back does not run its
		// default handling and close the lock screen. Every other key goes to the normal handling.
		boolean flag = true;
        switch (event.getKeyCode()) {
        	case KeyEvent.KEYCODE_HOME:  //home键
        	case KeyEvent.KEYCODE_MENU:  //menu键
        	case KeyEvent.KEYCODE_BACK:  //back键
        	case KeyEvent.KEYCODE_APP_SWITCH: //多任务键
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Clearing the flag lets LockScreenReceiver launch a new lock screen on the next
        // screen-off.
        setLockStat(false);
		if (mTimeThread != null) {
			// This ends TimeThread, which would otherwise keep posting to mHandler after the
			// activity is gone.
			mTimeThread.interrupt();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计并自动发送的方法
	    MobclickAgent.onResume(this);
        // Setting the flag again on every resume keeps the receiver from launching a second copy
        // while this one is showing.
        setLockStat(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计并自动发送的方法
	    MobclickAgent.onPause(this);
	}
}
