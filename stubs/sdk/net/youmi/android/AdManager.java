// Stand-in for the Youmi SDK's AdManager: no ad service here, it only logs its start.
package net.youmi.android;

import android.content.Context;
import android.util.Log;

public class AdManager {
	private static final AdManager instance = new AdManager();

	public static AdManager getInstance(Context context) {
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
		Log.i("YoumiAdManager", "init " + appId);
	}
}
