// Stand-in for the offer-wall SDK's receiver type: what ReceiverRegistry registers.
package com.jalvatia.v4.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public interface ReceiverTarget
{
	BroadcastReceiver receiver();

	IntentFilter filter();
}
