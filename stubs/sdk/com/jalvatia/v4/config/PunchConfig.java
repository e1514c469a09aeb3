// Stand-in for the offer-wall SDK's configuration store: named configurations of values kept in memory (no
// configuration server here); a change to a configuration tells its listener.
package com.jalvatia.v4.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PunchConfig
{
	public interface Listener
	{
		void onConfigChanged(String name);
	}

	private static final Map<String, Map<String, String>> configs = new HashMap<String, Map<String, String>>();
	private static final Map<String, Listener> listeners = new HashMap<String, Listener>();

	public static void init(Context context, String appKey, ReportMode mode, boolean debug)
	{
	}

	public static void setInterval(long millis)
	{
	}

	public static void setListener(String name, Listener listener)
	{
		listeners.put(name, listener);
	}

	public static synchronized void setValue(String name, Object key, String value)
	{
		Map<String, String> config = configs.get(name);
		if (config == null)
		{
			config = new HashMap<String, String>();
			configs.put(name, config);
		}
		config.put(String.valueOf(key), value);
		Listener listener = listeners.get(name);
		if (listener != null)
		{
			listener.onConfigChanged(name);
		}
	}

	public static synchronized boolean getBoolean(String name, String key, boolean defaultValue)
	{
		Map<String, String> config = configs.get(name);
		String value = config == null ? null : config.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public static synchronized void release()
	{
		listeners.clear();
	}
}
