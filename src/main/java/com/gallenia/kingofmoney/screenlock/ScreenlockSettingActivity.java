/*
 * Runs a two-step setup screen for the screen-lock task. The "step_icon" preferences hold "one"
 * (step one confirmed through a popup), "two" (only read here) and "lock" (a copy of the enabled
 * state). mHandler message 0 refreshes the step icons, 1 refreshes the main button, and 2 hides
 * the button on old systems. The main button flips the screen-lock state stored through the
 * preference util, which LockScreenReceiver checks, then writes the copy to "lock".
 */
package com.gallenia.kingofmoney.screenlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallenia.kingofmoney.MyApplication;
import com.renlerio.KingOfMoney.R;
import com.umeng.analytics.MobclickAgent;

public class ScreenlockSettingActivity extends Activity implements View.OnClickListener{

	private RelativeLayout step1Layout;
	private RelativeLayout step2Layout;
	private Button screenlockOk;
	private ImageButton backIb;
	private ImageView step1Icon, step2Icon;
	private SharedPreferences mSharedPreferences;
	private PopupWindow mpopupWindow;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenlock_setting);
		initSettingViews();
			
		// Preferences are loaded after the views are found but before the handler runs. The queued
		// messages are handled only after onCreate returns, so the views and preferences both
		// exist by then.
		mSharedPreferences = getSharedPreferences("step_icon", MODE_PRIVATE);
	
		mHandler.sendEmptyMessage(0);
		mHandler.sendEmptyMessage(1);
		
		// The version check runs off the main thread and reports back through message 2, so only
		// the handler touches the views. VERSION.SDK is a string, hence parseInt.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String version_sdk = android.os.Build.VERSION.SDK;
					if (Integer.parseInt(version_sdk) < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A missing key reads as 0, which shows the step's number icon instead of the done
				// icon.
				int stepOne = mSharedPreferences.getInt("one", 0);
				int stepTwo = mSharedPreferences.getInt("two", 0);
				if (stepOne > 0) {
					step1Icon.setBackgroundResource(R.drawable.icon_step_done);
				} else {
					step1Icon.setBackgroundResource(R.drawable.icon_step1);
				}
				if (stepTwo > 0) {
					step2Icon.setBackgroundResource(R.drawable.icon_step_done);
				} else {
					step2Icon.setBackgroundResource(R.drawable.icon_step2);
				}
				break;
			case 1:
				// The button reflects "lock", not the preference util state; onClick writes both
				// together so they agree.
				int lockState = mSharedPreferences.getInt("lock", 0);
				if (lockState > 0) {
					screenlockOk.setText("取消锁屏任务!");
					screenlockOk.setBackgroundResource(R.drawable.screenlock_popup_button_style);
				} else {
					screenlockOk.setText("完成，开始使用!");
					screenlockOk.setBackgroundResource(R.drawable.screenlock_ok_selection);
				}
				break;
			case 2:
				screenlockOk.setVisibility(View.GONE);
				Toast.makeText(ScreenlockSettingActivity.this, "抱歉，当前设备系统版本过低！暂不支持锁屏任务！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	private void initSettingViews() {
		backIb = (ImageButton) findViewById(R.id.screenlock_setting_back_imagebutton);
		backIb.setOnClickListener(this);
		step1Icon = (ImageView) findViewById(R.id.icon_step1);
		step2Icon = (ImageView) findViewById(R.id.icon_step2);
		step1Layout = (RelativeLayout) findViewById(R.id.screenlock_step1_layout);
		step1Layout.setOnClickListener(this);
		step2Layout = (RelativeLayout) findViewById(R.id.screenlock_step2_layout);
		step2Layout.setOnClickListener(this);
		screenlockOk = (Button) findViewById(R.id.screenlock_ok);
		screenlockOk.setOnClickListener(this);
	}
	
	@Override
	@SuppressLint("CommitPrefEdits")
	public void onClick(View v) {
		SharedPreferences.Editor editor = null;
		switch (v.getId()) {
		case R.id.screenlock_setting_back_imagebutton:
			onBackPressed();
			break;
		case R.id.screenlock_step1_layout:
			showScreenLockMenu();
			break;
		case R.id.screenlock_ok:
			// The state is flipped first and then read back to choose the branch, so the branch
			// matches the value just saved.
			MyApplication.getInstance().getSharePreferenceUtil().setScreenLockState(!MyApplication.getInstance().getSharePreferenceUtil().getScreenLockState());
			if(MyApplication.getInstance().getSharePreferenceUtil().getScreenLockState()) {
                editor = mSharedPreferences.edit();
                editor.putInt("lock", 1);
                editor.commit();
                mHandler.sendEmptyMessage(1);
                Toast.makeText(this, "恭喜!锁屏任务已开启!",Toast.LENGTH_LONG).show();
            } else {
                editor = mSharedPreferences.edit();
                editor.putInt("lock", 0);
                editor.commit();
                mHandler.sendEmptyMessage(1);
                Toast.makeText(this, "锁屏任务已关闭!",Toast.LENGTH_LONG).show();
            }
			break;
		// The popup's buttons share this listener because showScreenLockMenu registers this
		// activity on them. The popup already exists by the time either button can be clicked.
		case R.id.screenlock_bt_cancle:
			mpopupWindow.dismiss();
			break;
		case R.id.screenlock_bt_ok:
			// Marks step one as done and redraws the icons through message 0.
			editor = mSharedPreferences.edit();  
			editor.putInt("one", 1);
			editor.commit();
			mpopupWindow.dismiss();
			mHandler.sendEmptyMessage(0);
			break;
		}
	}
	
    private void showScreenLockMenu() {
		View view = View.inflate(getApplicationContext(),
				R.layout.screenlock_popup_menu, null);
		Button bt_cancle = (Button) view.findViewById(R.id.screenlock_bt_cancle);
		bt_cancle.setOnClickListener(this);
		Button bt_ok = (Button) view.findViewById(R.id.screenlock_bt_ok);
		bt_ok.setOnClickListener(this);
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_in));

		// The window is created once and then reused, but its content is a freshly inflated view
		// each time, so the entry animations play again on every show.
		if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
            mpopupWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
		mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(step1Layout, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed has started finishing, so the slide-out replaces the
		// default exit animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计并自动发送的方法
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计并自动发送的方法
	    MobclickAgent.onPause(this);
	}
}
