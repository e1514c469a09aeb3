// Stand-in for the offer-wall SDK's receiver registry: registers a receiver with the context, once.
package com.jalvatia.v4.receiver;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReceiverRegistry
{
	private final Context context;
	private final List<ReceiverTarget> registered = new ArrayList<ReceiverTarget>();

	public ReceiverRegistry(Context context)
	{
		this.context = context;
	}

	public void register(ReceiverTarget target)
	{
		if (!registered.contains(target))
		{
			context.registerReceiver(target.receiver(), target.filter());
			registered.add(target);
		}
	}

	public void unregister(ReceiverTarget target)
	{
		if (registered.remove(target))
		{
			context.unregisterReceiver(target.receiver());
		}
	}
}
