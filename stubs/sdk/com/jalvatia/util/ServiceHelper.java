// Stand-in for the offer-wall SDK's service helper: nothing to set up here, it logs the call.
package com.jalvatia.util;

import android.content.Context;

public class ServiceHelper
{
	public static void init(Context context, Object options)
	{
		PBLog.d("ServiceHelper", "init " + context.getPackageName());
	}
}
