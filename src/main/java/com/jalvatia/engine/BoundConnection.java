/*
 * Connects the client to the bound service. On connect it stores the Messenger in the static field
 * that QueueCallback sends through, then drains the client's queue.
 */
package com.jalvatia.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.jalvatia.util.PBLog;

/** Keeps the bound service's Messenger and sends what was queued; drops it on disconnect. */
public class BoundConnection implements ServiceConnection
{
	private final JalvaTiaClient client;

	public BoundConnection(JalvaTiaClient client)
	{
		this.client = client;
	}

	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "onServiceConnected:" + name);
		// The Messenger is set before serviceReady and flush, so QueueCallback can send the queued
		// requests.
		JalvaTiaClient.service = new Messenger(binder);
		client.serviceReady = true;
		client.queue.flush();
	}

	public void onServiceDisconnected(ComponentName name)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "onServiceDisconnected:" + name);
		// With the Messenger cleared, later requests stay queued until the service binds again.
		JalvaTiaClient.service = null;
		client.serviceReady = false;
	}
}
