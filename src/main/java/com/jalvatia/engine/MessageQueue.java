/*
 * Buffers requests for the service. enqueue trims the queue and then flush sends from the front
 * through QueueCallback, until a send fails or the queue is empty.
 */
package com.jalvatia.engine;

import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;

/** Holds at most size requests, the oldest dropped first, until the service is bound; then sends them in order. */
public class MessageQueue
{
	private final int size;
	private final QueueCallback callback;
	private final LinkedList<Message> messages = new LinkedList<Message>();

	public MessageQueue(int size, QueueCallback callback)
	{
		this.size = size;
		this.callback = callback;
	}

	public synchronized void enqueue(Message msg)
	{
		messages.add(msg);
		// Size 3 with four requests queued while unbound drops the first one.
		while (messages.size() > size)
		{
			messages.removeFirst();
		}
		flush();
	}

	synchronized void flush()
	{
		// Stops at the first failed send, so the remaining requests keep their order for the next
		// flush.
		while (!messages.isEmpty() && callback.send(messages.getFirst()))
		{
			messages.removeFirst();
		}
	}

	public synchronized Iterator<Message> iterator()
	{
		// Iterates over a copy, so the caller can walk it while other threads enqueue.
		return new LinkedList<Message>(messages).iterator();
	}

	public synchronized int size()
	{
		return messages.size();
	}
}
