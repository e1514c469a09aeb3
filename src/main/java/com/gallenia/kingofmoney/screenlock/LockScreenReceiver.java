/*
 * Reacts to screen-off, screen-on and boot-completed broadcasts, but only while the saved
 * screen-lock setting is on. Screen-off and boot both start ScreenLockActivity in a new, cleared
 * task after setting that activity's static lock flag. Screen-off skips the launch when the flag
 * is already set, so repeated broadcasts do not stack lock screens. wasScreenOn records the last
 * screen state seen.
 */
package com.gallenia.kingofmoney.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallenia.kingofmoney.MyApplication;

public class LockScreenReceiver extends BroadcastReceiver {
	/**
	 * Static and shared across the process, it starts true and changes only on screen-off and
	 * screen-on broadcasts.
	 */
	public static boolean wasScreenOn = true;
    
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent in = null;
        if(MyApplication.getInstance().getSharePreferenceUtil().getScreenLockState()) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                wasScreenOn = false;
                // ScreenLockActivity clears this flag in onDestroy, so a lock screen is launched
                // again only after the previous one is gone.
                if(!ScreenLockActivity.isLockStat()) {
                    in = new Intent(context, ScreenLockActivity.class);
                    // The flag is set before startActivity so that ScreenLockActivity.onCreate
                    // sees true and shows the lock screen instead of sending the user home.
                    ScreenLockActivity.setLockStat(true);
                } else {
                    return;
                }
                // A receiver's context is not an activity, so a new task is needed to start one
                // from here.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(in);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                wasScreenOn = true;

            } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                in = new Intent(context, ScreenLockActivity.class);
                // Boot always launches without checking the flag, because the static flag starts
                // false in a new process anyway.
                ScreenLockActivity.setLockStat(true);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(in);
            }
        }
    }
}
