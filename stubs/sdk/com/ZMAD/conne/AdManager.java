// Stand-in for the ZMAD (mobsmar) SDK's AdManager: no ad service here, it only logs its start.
package com.ZMAD.conne;

import android.content.Context;
import android.util.Log;

public class AdManager {
	private final String appKey;
	private final String userId;

	public AdManager(Context context, String appKey, String userId) {
		this.appKey = appKey;
		this.userId = userId;
	}

	public void init() {
		Log.i("ZMADAdManager", "init " + appKey + " for " + userId);
	}
}
