// Stand-in for the Youmi offer-wall SDK's OffersManager: no ad service here, it logs what it is asked to show.
package net.youmi.android.offers;

import android.content.Context;
import android.util.Log;

public class OffersManager {
	private static final String TAG = "OffersManager";
	private static final OffersManager instance = new OffersManager();
	private String userId;

	public static OffersManager getInstance(Context context) {
		return instance;
	}

	public void setCustomUserId(String userId) {
		this.userId = userId;
	}

	public void showOffersWall() {
		Log.i(TAG, "showOffersWall for " + userId);
	}

	public void onAppExit() {
		Log.i(TAG, "onAppExit");
	}
}
