/*
 * Gives a bind attempt a fixed window and binds again if the service has not answered in that
 * time.
 */
package com.jalvatia.engine;

/** Waits for the service to answer the bind; binds again when it has not in time. */
public class TimeoutTask implements Runnable
{
	/**
	 * Ten seconds, in milliseconds.
	 */
	static final long TIMEOUT = 10000;
	private final JalvaTiaClient client;

	public TimeoutTask(JalvaTiaClient client)
	{
		this.client = client;
	}

	public void run()
	{
		try
		{
			Thread.sleep(TIMEOUT);
		}
		catch (InterruptedException e)
		{
			// An interrupt during the wait ends the task without binding.
			return;
		}
		if (!client.serviceReady)
		{
			client.bindJalvaTiaService(true);
		}
	}
}
