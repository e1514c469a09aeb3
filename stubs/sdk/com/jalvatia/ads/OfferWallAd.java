// Stand-in for the offer-wall SDK's OfferWallAd: no ad service here, it logs what it is asked to load and show.
package com.jalvatia.ads;

import android.content.Context;
import android.util.Log;

import com.jalvatia.exception.PBException;

public class OfferWallAd {
	private static final String TAG = "OfferWallAd";
	private String userInfo;
	private boolean loaded;

	public OfferWallAd(Context context) {
	}

	public void setAdListener(Object listener) {
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		Log.i(TAG, "loadAd for " + userInfo);
	}

	public void showFloatView(Context context, double scale, String placementId) throws PBException {
		if (!loaded) {
			throw new PBException("no ad loaded");
		}
		Log.i(TAG, "showFloatView " + placementId + " for " + userInfo);
	}

	public void destroy() {
		loaded = false;
	}
}
