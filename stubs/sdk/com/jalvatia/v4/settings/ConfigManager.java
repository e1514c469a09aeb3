// Stand-in for the offer-wall SDK's settings loader: no settings server here, it logs init and destroy.
package com.jalvatia.v4.settings;

import android.content.Context;

import com.jalvatia.util.PBLog;

public class ConfigManager
{
	public static ConfigManager getInstance()
	{
		return new ConfigManager();
	}

	public void init(Context context)
	{
		PBLog.d("ConfigManager", "init");
	}

	public void destroy()
	{
		PBLog.d("ConfigManager", "destroy");
	}
}
