// Stand-in for the Yijifen SDK's YjfSDK: no ad service here, it only logs its start and close.
package org.adver.score.sdk;

import android.content.Context;
import android.util.Log;

public class YjfSDK {
	private static final String TAG = "YjfSDK";
	private static final YjfSDK instance = new YjfSDK();

	/** listener: the caller's listener for the SDK's events; this stand-in sends none. */
	public static YjfSDK getInstance(Context context, Object listener) {
		return instance;
	}

	public void setCoopInfo(String userId) {
		Log.i(TAG, "user " + userId);
	}

	public void initInstance(String appId, String appKey, String devId, String channel) {
		Log.i(TAG, "init " + appId);
	}

	public void recordAppClose() {
		Log.i(TAG, "recordAppClose");
	}
}
