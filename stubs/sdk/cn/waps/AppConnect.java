// Stand-in for the Waps offer-wall SDK's AppConnect: no ad service here, it logs what it is asked to show.
package cn.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static final String TAG = "AppConnect";
	private static AppConnect instance;

	public static AppConnect getInstance(String appId, String channel, Context context) {
		Log.i(TAG, "connect " + appId);
		instance = new AppConnect();
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void showOffers(Context context, String userId) {
		Log.i(TAG, "showOffers for " + userId);
	}

	public void close() {
		Log.i(TAG, "close");
	}
}
