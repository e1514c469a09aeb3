// Stand-in for the offer-wall SDK's logger: hands each line to android.util.Log.
package com.jalvatia.util;

import android.util.Log;

public class PBLog
{
	public static void d(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static void w(String tag, String message)
	{
		Log.w(tag, message);
	}

	public static void e(String tag, String message)
	{
		Log.e(tag, message);
	}
}
