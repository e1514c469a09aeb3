/*
 * Values shared by the client and the service.
 */
package com.jalvatia.engine;

public class JalvaTiaConstants
{
	/**
	 * ServiceHandler compares each request's client_version with this; a higher one makes the
	 * service stop.
	 */
	public static final int CLIENT_VERSION = 18;
	/**
	 * A stopped broadcast always makes ServiceReceiver bind again.
	 */
	public static final String ACTION_SERVICE_STOPPED = "com.jalvatia.action.SERVICE_STOPPED";
	public static final String ACTION_SERVICE_RESTARTED = "com.jalvatia.action.SERVICE_RESTARTED";
	public static final String CONFIG_NAME = "jalvatia_service";
	public static final String KEY_ENABLED = "enabled";
}
