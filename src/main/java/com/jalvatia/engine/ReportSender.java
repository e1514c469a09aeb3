/*
 * Serialises download events as JSON strings and submits them to ReportManager.
 */
package com.jalvatia.engine;

import android.content.Context;

import com.jalvatia.report.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds a download report and hands it to the SDK's report manager. */
public class ReportSender
{
	public static String createReport(String url, String adInfo, String type, int code)
	{
		try
		{
			// A missing url or ad info is written as JSON null, because putting a Java null would
			// leave the key out. The time is in milliseconds since the epoch.
			return new JSONObject().put("url", url == null ? JSONObject.NULL : url)
					.put("ad_info", adInfo == null ? JSONObject.NULL : adInfo).put("type", type).put("code", code)
					.put("time", System.currentTimeMillis()).toString();
		}
		catch (JSONException e)
		{
			// JSONException is checked, so it is rethrown unchecked.
			throw new IllegalArgumentException(e);
		}
	}

	public static void send(String report, Context context)
	{
		ReportManager.getInstance(context).submit(report);
	}
}
