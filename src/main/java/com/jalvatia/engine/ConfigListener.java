/*
 * Links configuration changes to the service's enabled state.
 */
package com.jalvatia.engine;

import com.jalvatia.v4.config.PunchConfig;

/** A change to the service's configuration reloads its enabled state. */
public class ConfigListener implements PunchConfig.Listener
{
	private final JalvaTiaService service;

	public ConfigListener(JalvaTiaService service)
	{
		this.service = service;
	}

	/**
	 * The changed name is ignored: any change reloads the state.
	 */
	public void onConfigChanged(String name)
	{
		service.loadEnabledState();
	}
}
