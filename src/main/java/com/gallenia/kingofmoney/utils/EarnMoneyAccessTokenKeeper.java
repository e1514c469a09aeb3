/*
 * Stores one int flag. readUserAccessToken returns 1 once writeUserAccessToken has run on this
 * install and 0 before that. commit writes synchronously, so a read right after a write sees 1.
 */
package com.gallenia.kingofmoney.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in shared preferences that this device has registered with the app's server.
 */
public class EarnMoneyAccessTokenKeeper {
	private static final String PREFERENCES_NAME = "earnmoney_access_token";
	private static final String KEY_USER = "user";

	public static int readUserAccessToken(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(KEY_USER, 0);
	}

	public static void writeUserAccessToken(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_USER, 1);
		editor.commit();
	}
}
