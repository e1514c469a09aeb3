// Stand-in for the Guomob offer-wall SDK: no ad service here, it logs what it is asked to show.
package cn.guomob.android.intwal;

import android.content.Context;
import android.util.Log;

public class OpenIntegralWall {
	private static final String TAG = "OpenIntegralWall";
	private static OpenIntegralWall instance;

	public static void init(Context context) {
		instance = new OpenIntegralWall();
	}

	public static OpenIntegralWall getInstance() {
		return instance;
	}

	public void show(String userId) {
		Log.i(TAG, "show for " + userId);
	}

	public void onUnbind() {
		Log.i(TAG, "onUnbind");
	}
}
