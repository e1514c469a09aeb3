package com.jalvatia.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The service stopped or was restarted: binds to it again. */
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
		if (JalvaTiaConstants.ACTION_SERVICE_STOPPED.equals(intent.getAction()))
		{
			JalvaTiaClient.service = null;
			client.bindJalvaTiaService(true);
		}
		else if (JalvaTiaClient.service == null)
		{
			client.bindJalvaTiaService(false);
		}
	}
}
