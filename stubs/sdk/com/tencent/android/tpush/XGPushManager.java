// Stand-in for the Tencent push SDK's XGPushManager: no push service here, it only logs the registration.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {
	public static void registerPush(Context context, String account) {
		Log.i("XGPushManager", "registerPush " + account);
	}
}
