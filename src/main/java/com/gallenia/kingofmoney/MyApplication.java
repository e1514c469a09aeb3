/*
 * Holds process-wide state behind one instance that getInstance returns: the settings helper, the
 * channel name, several device and user ids, and the balance. getUuid creates an id once per
 * install and stores it, and getDeviceUUID falls back to that id. The screen receiver stays
 * registered for the life of the process.
 */
package com.gallenia.kingofmoney;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.gallenia.kingofmoney.screenlock.LockScreenReceiver;
import com.gallenia.kingofmoney.utils.SharePreferenceUtil;

import java.util.UUID;

/**
 * The app: the channel name, the ids of this device and user, the balance, and the settings. It registers the
 * lock-screen receiver for screen off and on, which the manifest can't.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private SharePreferenceUtil sharePreferenceUtil;
	private String channelName;
	private String uuid;
	private String localUUID;
	private String deviceUUID;
	private float moneyLeft;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is set first, so code run from the calls below can already use getInstance.
		// Before this runs, getInstance returns null.
		instance = this;
		sharePreferenceUtil = new SharePreferenceUtil(this, "kingofmoney");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(new LockScreenReceiver(), filter);
	}

	public SharePreferenceUtil getSharePreferenceUtil() {
		return sharePreferenceUtil;
	}

	/** Reads the channel from the manifest's UMENG_CHANNEL meta-data. */
	public void setChannelName(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data bundle or key leaves channelName null. getChannelName also
			// returns null until setChannelName has run.
			channelName = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getChannelName() {
		return channelName;
	}

	/** This device's id for the app's server; a stable id of this install until the money screen sets one. */
	public String getUuid() {
		// The field caches the id, so the preferences are read only while uuid is unset. A value
		// given to setUuid wins over the stored one and is never written back.
		if (uuid == null) {
			SharedPreferences preferences = getSharedPreferences("kingofmoney", MODE_PRIVATE);
			uuid = preferences.getString("device_uuid", null);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
				// commit writes synchronously, so the new id is on disk before it is returned and
				// the same id comes back after a restart.
				preferences.edit().putString("device_uuid", uuid).commit();
			}
		}
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getLocalUUID() {
		return localUUID;
	}

	public void setLocalUUID(String localUUID) {
		this.localUUID = localUUID;
	}

	/** The device id the server knows this user by; this device's id until the server has answered. */
	public String getDeviceUUID() {
		return deviceUUID == null ? getUuid() : deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public float getMoneyLeft() {
		return moneyLeft;
	}

	public void setMoneyLeft(float moneyLeft) {
		this.moneyLeft = moneyLeft;
	}
}
