/*
 * Sends one queued request through the static Messenger held by JalvaTiaClient.
 */
package com.jalvatia.engine;

import android.os.Message;
import android.os.RemoteException;

/** Hands a queued request on to the bound service; false while there is none. */
public class QueueCallback
{
	boolean send(Message msg)
	{
		if (JalvaTiaClient.service == null)
		{
			return false;
		}
		try
		{
			JalvaTiaClient.service.send(msg);
			return true;
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
			// Returning false on a remote error leaves the request at the head of the queue for
			// the next flush.
			return false;
		}
	}
}
