/*
 * Wraps one named preferences file, opened once in the constructor, that holds the lock-screen
 * switch. It also asks the package manager which app handles the home intent. The switch is off by
 * default and written with commit, so it is on disk when the setter returns.
 */
package com.gallenia.kingofmoney.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * The app's settings in shared preferences: whether the lock-screen task is on.
 */
public class SharePreferenceUtil {
	private static final String KEY_SCREEN_LOCK = "screen_lock_state";
	private final Context context;
	private final SharedPreferences preferences;

	public SharePreferenceUtil(Context context, String name) {
		this.context = context;
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getScreenLockState() {
		return preferences.getBoolean(KEY_SCREEN_LOCK, false);
	}

	public void setScreenLockState(boolean state) {
		preferences.edit().putBoolean(KEY_SCREEN_LOCK, state).commit();
	}

	/** The package of the device's home screen, or null when none is found. */
	public String getLauncherPackageName() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY keeps only activities in the default category. With several home apps
		// and no default chosen, the result can be the system's chooser instead of a home app.
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
	}
}
