// Stand-in for the offer-wall SDK's network check: asks the ConnectivityManager of the running application.
package com.jalvatia.util;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtil
{
	public static boolean isConnected()
	{
		Context context = ActivityThread.currentApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
