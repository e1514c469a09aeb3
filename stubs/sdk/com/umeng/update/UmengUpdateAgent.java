// Stand-in for the umeng update SDK's UmengUpdateAgent: no update service here, it only logs the check.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update " + context.getPackageName());
	}
}
