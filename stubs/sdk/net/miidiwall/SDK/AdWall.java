// Stand-in for the Miidi offer-wall SDK's AdWall: no ad service here, it logs what it is asked to show.
package net.miidiwall.SDK;

import android.content.Context;
import android.util.Log;

public class AdWall {
	private static final String TAG = "AdWall";
	private static String userParam;

	public static void init(Context context, String appId, String appSecret) {
		Log.i(TAG, "init " + appId);
	}

	public static void setUserParam(String param) {
		userParam = param;
	}

	/** notifier: the caller's listener for the wall's events; this stand-in sends none. */
	public static void showAppOffers(Object notifier) {
		Log.i(TAG, "showAppOffers for " + userParam);
	}
}
