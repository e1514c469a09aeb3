// Stand-in for the offer-wall SDK's statistics: no statistics server here, it logs start and stop.
package com.jalvatia.v4.stat;

import android.content.Context;

import com.jalvatia.util.PBLog;

public class StatManager
{
	public static StatManager getInstance(Context context)
	{
		return new StatManager();
	}

	public void start()
	{
		PBLog.d("StatManager", "start");
	}

	public void stop()
	{
		PBLog.d("StatManager", "stop");
	}
}
