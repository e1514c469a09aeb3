// Stand-in for the Domob offer-wall SDK: no ad service here, it logs what it is asked to show.
package cn.dm.android;

import android.content.Context;
import android.util.Log;

public class DMOfferWall {
	private static final String TAG = "DMOfferWall";
	private static DMOfferWall instance;
	private final String userId;

	private DMOfferWall(String userId) {
		this.userId = userId;
	}

	public static void init(Context context, String publisherId, String userId) {
		Log.i(TAG, "init " + publisherId);
		instance = new DMOfferWall(userId);
	}

	public static DMOfferWall getInstance(Context context) {
		return instance;
	}

	public void showOfferWall(Context context) {
		Log.i(TAG, "showOfferWall for " + userId);
	}
}
