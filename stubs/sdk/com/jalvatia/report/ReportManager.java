// Stand-in for the offer-wall SDK's report uploader: no report server here, it logs each report it is given.
package com.jalvatia.report;

import android.content.Context;

import com.jalvatia.util.PBLog;

public class ReportManager
{
	private static ReportManager instance;

	public static synchronized ReportManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ReportManager();
		}
		return instance;
	}

	public void submit(String report)
	{
		PBLog.d("ReportManager", "submit " + report);
	}

	public void close()
	{
		PBLog.d("ReportManager", "close");
	}
}
