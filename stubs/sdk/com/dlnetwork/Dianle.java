// Stand-in for the Dianle (dianjoy) offer-wall SDK: no ad service here, it logs what it is asked to show.
package com.dlnetwork;

import android.content.Context;
import android.util.Log;

public class Dianle {
	private static final String TAG = "Dianle";

	public static void initGoogleContext(Context context, String appId) {
		Log.i(TAG, "init " + appId);
	}

	public static void setCurrentUserID(Context context, String userId) {
		Log.i(TAG, "user " + userId);
	}

	public static void showOffers(Context context) {
		Log.i(TAG, "showOffers");
	}
}
