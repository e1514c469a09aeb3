/*
 * Takes the service's replies on the main thread and routes each reply code to its handler on the
 * client.
 */
package com.jalvatia.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The service's replies, handed to the client. */
public class ReplyHandler extends Handler
{
	private final JalvaTiaClient client;

	public ReplyHandler(JalvaTiaClient client)
	{
		super(Looper.getMainLooper());
		this.client = client;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case ServiceHandler.REPLY_APP_LIST:
			client.handleAppList(msg);
			break;
		case ServiceHandler.REPLY_PACKAGE_LIST:
			client.handlePackageList(msg);
			break;
		case ServiceHandler.REPLY_PREDOWN_LIST:
			client.handlePreDownloadList(msg);
			break;
		// The service has stopped, so requests queue again until the next bind.
		case ServiceHandler.REPLY_STOPPED:
			JalvaTiaClient.service = null;
			client.serviceReady = false;
			break;
		// Unknown reply codes are ignored.
		default:
			break;
		}
	}
}
