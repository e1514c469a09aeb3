// Stand-in for the offer-wall SDK's session tracker: no analytics server here, it logs start and stop.
package com.jalvatia.v4.session;

import android.content.Context;

import com.jalvatia.util.PBLog;

public class SessionManager
{
	public static SessionManager getInstance(Context context)
	{
		return new SessionManager();
	}

	public void start()
	{
		PBLog.d("SessionManager", "start");
	}

	public void stop()
	{
		PBLog.d("SessionManager", "stop");
	}
}
