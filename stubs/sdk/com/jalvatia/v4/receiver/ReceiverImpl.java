// Stand-in for the offer-wall SDK's package receiver: logs the packages added to or removed from the device.
package com.jalvatia.v4.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalvatia.util.PBLog;

public class ReceiverImpl extends BroadcastReceiver implements ReceiverTarget
{
	public ReceiverImpl(Context context)
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		PBLog.d("ReceiverImpl", intent.getAction() + " " + intent.getDataString());
	}

	public BroadcastReceiver receiver()
	{
		return this;
	}

	public IntentFilter filter()
	{
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		return filter;
	}
}
