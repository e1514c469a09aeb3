/*
 * Reacts to the service's stop and restart broadcasts by binding again and starting a fresh
 * timeout thread.
 */
package com.jalvatia.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The service stopped or was restarted: binds to it again, and waitThread binds anew if that is not answered in time. */
public class ServiceReceiver extends BroadcastReceiver
{
	private final JalvaTiaClient client;

	public ServiceReceiver(JalvaTiaClient client)
	{
		this.client = client;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean stopped = JalvaTiaConstants.ACTION_SERVICE_STOPPED.equals(intent.getAction());
		// A restart is acted on only when no Messenger is held; a stop always is.
		if (stopped || JalvaTiaClient.service == null)
		{
			JalvaTiaClient.service = null;
			client.serviceReady = false;
			client.bindJalvaTiaService(stopped);
			// The old timeout thread is stopped first, so only one timer waits at a time.
			client.stopWaitThread();
			client.waitThread = new Thread(client.timeoutTask);
			client.waitThread.start();
		}
	}
}
