/*
 * Keeps one process-wide client that talks to a background service over Android Messenger IPC.
 * Each public request builds a Message with buildMessage, usually checks connectivity first, and
 * enqueues it on a bounded MessageQueue rather than sending it directly. The package-private
 * handle* methods unpack reply Bundles, cache the last app and package lists for the getters, and
 * pass results on to the caller's Handler and ResultListener. registerConnection and
 * unregisterConnection count caller objects. The service is bound on the first registration and
 * unbound, with the singleton cleared, when the last object leaves.
 */
package com.jalvatia.engine;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import com.jalvatia.data.DownloadedAppInfo;
import com.jalvatia.util.ConnectivityUtil;
import com.jalvatia.util.PBLog;
import com.jalvatia.v4.resource.ResourceStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

public class JalvaTiaClient
{
	/**
	 * The single shared client. unregisterConnection clears it, so the next getInstance builds a
	 * fresh one that re-checks status and reconnects.
	 */
	private static JalvaTiaClient instance;

	private static int queueSize = 5;
	/**
	 * Static, so it outlives one instance. registerConnection binds only while this is null, and
	 * the final unregister nulls it.
	 */
	static Messenger service = null;
	private Handler callback;
	/**
	 * Every outgoing message carries replyMessenger as replyTo, so the service's answers arrive on
	 * replyHandler in this process.
	 */
	private Handler replyHandler = new ReplyHandler(this);
	private Messenger replyMessenger = new Messenger(replyHandler);

	MessageQueue queue = new MessageQueue(queueSize, new QueueCallback());

	/**
	 * The caller objects currently using the service. Its size is the reference count that decides
	 * when to unbind, and registerConnection never adds the same object twice.
	 */
	private ArrayList<Object> connections = new ArrayList<Object>();
	/**
	 * Set once registerConnection has asked for a bind. unregisterConnection tears down only while
	 * this is true.
	 */
	boolean bound = false;
	Semaphore bindLock = new Semaphore(1);
	boolean serviceReady = false;
	/**
	 * Null until the first app-list reply has been handled, and getDownloadedApps returns it as
	 * is.
	 */
	private ArrayList<DownloadedAppInfo> downloadedApps = null;
	private ArrayList<String> packageList = null;
	private BroadcastReceiver serviceReceiver = new ServiceReceiver(this);
	/**
	 * stopWaitThread interrupts, joins and clears this thread during teardown.
	 */
	Thread waitThread = null;
	Runnable timeoutTask = new TimeoutTask(this);
	private ResultListener listener = null;
	/**
	 * The same object goes to both bindService and unbindService, so it must stay unchanged for
	 * the whole binding.
	 */
	ServiceConnection connection = new BoundConnection(this);

	private ActivityManager activityManager;
	Context appContext;

	/**
	 * The second argument becomes Message.what and the first goes into arg1. For example,
	 * buildMessage(0, 8) in reportAdInfo yields what 8 and arg1 0. Every request also carries
	 * replyTo and a Bundle holding the client version, which callers extend through getData before
	 * enqueueing.
	 */
	private Message buildMessage(int what, int tag)
	{
		Message msg = Message.obtain(null, tag);
		msg.arg1 = what;
		msg.replyTo = replyMessenger;
		final Bundle bundle = new Bundle();
		bundle.putInt("client_version", JalvaTiaConstants.CLIENT_VERSION);
		msg.setData(bundle);
		return msg;
	}

	/**
	 * Holds the application context rather than the caller's context, so the singleton keeps no
	 * Activity alive. callback is assigned before checkAppStatus and connectService run, because
	 * both may post offline notices to it; otherwise they queue requests before any bind has
	 * happened.
	 */
	private JalvaTiaClient(Context context, Handler handler)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "Construct JalvaTiaClient");
		appContext = context.getApplicationContext();
		callback = handler;
		activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		checkAppStatus();
		connectService();
	}

	/**
	 * Synchronized so that concurrent first calls create only one client. A null context returns
	 * null and creates nothing. Once an instance exists, later handlers are ignored and the
	 * existing client is returned.
	 */
	public static synchronized JalvaTiaClient getInstance(Context context, Handler handler)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "getInstance");
		if (context == null)
		{
			PBLog.e("CoCoAdSDK-JalvaTiaClient", "Invalid parameters, context is null");
			return null;
		}
		else
		{
			if (instance == null)
			{
				instance = new JalvaTiaClient(context, handler);
			}
			return instance;
		}
	}

	/* package */void handleAppList(Message msg)
	{
		// Reads 'app_list' with the app's class loader, which unparcelling DownloadedAppInfo
		// needs. It caches the list, forwards it to the callback as what 1 and tells the listener
		// true. With no callback, or after teardown has nulled appContext, the list is dropped and
		// the listener hears false.
		final Bundle bundle = msg.getData();
		if (callback != null && appContext != null)
		{
			bundle.setClassLoader(appContext.getClassLoader());
			downloadedApps = bundle.getParcelableArrayList("app_list");
			Message message = Message.obtain(null, 1);
			message.obj = downloadedApps;
			callback.sendMessage(message);
			if (listener != null)
			{
				listener.onAppListResult(true);
			}
		}
		else
		{
			if (listener != null)
			{
				listener.onAppListResult(false);
			}
		}
	}

	final void reportStatus(String url, String adInfo, int resultCode)
	{
		// Sends a report of ReportCodes.REPORT_TYPE carrying the given result code.
		// requestDownload uses it both for rejected calls and for queued requests.
		ReportSender.send(ReportSender.createReport(url, adInfo, ReportCodes.REPORT_TYPE, resultCode), appContext);
	}

	/* package */void bindJalvaTiaService(boolean isRestart)
	{
		// Prefers the package of a service that is already running; otherwise it targets this
		// app's own copy. startService is issued as well as bindService, so the service stays
		// started after unbinding. isRestart adds 'restart_by_me', which the service answers by
		// broadcasting ACTION_SERVICE_RESTARTED.
		final String pkgName = findRunningServicePackage();
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "doBindService, packageName:" + pkgName);
		Intent intent = new Intent("com.jalvatia.service");
		if (pkgName != null)
		{
			intent.setPackage(pkgName);
		}
		else
		{
			intent.setPackage(appContext.getPackageName());
		}
		if (isRestart)
		{
			intent.putExtra("restart_by_me", true);
		}
		appContext.startService(intent);
		appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/* package */void handlePackageList(Message msg)
	{
		// Works like handleAppList, but only caches 'package_list' for getPackageList and sends
		// nothing to the callback. A callback is still required for the listener to hear true.
		final Bundle bundle = msg.getData();
		if (callback != null && appContext != null)
		{
			bundle.setClassLoader(appContext.getClassLoader());
			packageList = bundle.getStringArrayList("package_list");
			if (listener != null)
			{
				listener.onPackageListResult(true);
			}
		}
		else
		{
			if (listener != null)
			{
				listener.onPackageListResult(false);
			}
		}
	}

	/**
	 * Forwards 'predown_list' to the callback as what 2, without caching it or notifying the
	 * listener. With no callback, the reply is ignored.
	 */
	final void handlePreDownloadList(Message msg)
	{
		final Bundle bundle = msg.getData();
		if (callback != null && appContext != null)
		{
			bundle.setClassLoader(appContext.getClassLoader());
			ArrayList preDownloads = bundle.getParcelableArrayList("predown_list");
			Message message = Message.obtain(null, 2);
			message.obj = preDownloads;
			callback.sendMessage(message);
		}
	}

	/**
	 * Looks only at the first 100 entries from getRunningServices and matches on class name alone,
	 * so copies inside other apps count. Returns null when none is running. With copies at pids
	 * 812 and 1430, the package owning pid 1430 is returned.
	 */
	private String findRunningServicePackage()
	{
		List<ActivityManager.RunningServiceInfo> runningList = activityManager.getRunningServices(100);

		ActivityManager.RunningServiceInfo found = null;
		String packageName = null;
		// pick the running JalvaTiaService with the highest pid
		for (ActivityManager.RunningServiceInfo info : runningList)
		{
			if (info.service.getClassName().equals("com.jalvatia.engine.JalvaTiaService"))
			{
				if (found == null)
				{
					found = info;
				}
				else if (info.pid > found.pid)
				{
					found = info;
				}
			}
		}

		if (found != null)
		{
			PBLog.d("CoCoAdSDK-JalvaTiaClient", "Found a running service, bind to:" + found.service.getPackageName());
			packageName = found.service.getPackageName();
		}
		return packageName;
	}

	private void dumpConnections()
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "============DUMP CONNECTION BEGIN===========");
		for (Object o : connections)
		{
			PBLog.d("CoCoAdSDK-JalvaTiaClient", "connection:" + o);
		}
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "============DUMP CONNECTION END============");
	}

	final void dumpQueue()
	{
			Iterator<Message> it = queue.iterator();
			PBLog.d("CoCoAdSDK-JalvaTiaClient", "Queue Size:" + queue.size());
			PBLog.d("CoCoAdSDK-JalvaTiaClient", "=============DUMP QUEUE BEGIN==============");
			while (it.hasNext())
			{
				Message msg = it.next();
				PBLog.d("CoCoAdSDK-JalvaTiaClient", "Msg:" + msg.what);
			}
			PBLog.d("CoCoAdSDK-JalvaTiaClient", "=============DUMP QUEUE END================");
	}

	/**
	 * Interrupts the wait thread and waits for it to end. If the calling thread is itself
	 * interrupted while joining, it returns early and leaves waitThread set.
	 */
	final void stopWaitThread()
	{
		if (waitThread != null)
		{
			waitThread.interrupt();
			try
			{
				waitThread.join();
			}
			catch (InterruptedException e)
			{
				return;
			}
			waitThread = null;
		}
	}

	/**
	 * When offline, nothing is queued and the callback gets a what-1 message with obj left null.
	 * When online, a what-3 request is queued.
	 */
	public void connectService()
	{
		boolean isConnected = ConnectivityUtil.isConnected();
		if (!isConnected)
		{
			final Message msg = Message.obtain(null, 1);
			if (callback != null)
			{
				callback.sendMessage(msg);
			}
		}
		else
		{
			dumpConnections();
			final Message msg = buildMessage(0, 3);
			queue.enqueue(msg);
		}
	}
	
	public void setListener(ResultListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Only the first registration, while no service messenger exists and no bind is pending,
	 * registers the stop/restart receiver and binds. Later registrations just join the list.
	 * Registering an object that is already present does nothing, so one unregister undoes it.
	 */
	public void registerConnection(Object connection)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "initialize, object:" + connection + ", sConnectionMap.size:" + connections.size()
				+ ", sService:" + service);
		dumpConnections();
		if (!connections.contains(connection))
		{
			if (service == null && !bound)
			{
				final IntentFilter filter = new IntentFilter();
				filter.addAction(JalvaTiaConstants.ACTION_SERVICE_STOPPED);
				filter.addAction(JalvaTiaConstants.ACTION_SERVICE_RESTARTED);
				appContext.registerReceiver(serviceReceiver, filter);
				bindJalvaTiaService(false);
				bound = true;
			}
			connections.add(connection);
		}
	}

	/**
	 * Queued without any connectivity check, unlike most requests here.
	 */
	public void reportAdInfo(String url, String adInfo)
	{
		Message msg = buildMessage(0, 8);
		final Bundle bundle = msg.getData();
		bundle.putString("url", url);
		bundle.putString("adInfo", adInfo);
		msg.setData(bundle);
		queue.enqueue(msg);

	}
	
	/**
	 * When offline, shows a toast and queues nothing. The parameters map to Bundle keys as
	 * follows: packageName to build_in_app_name, isShowAppNotification to isInner, adId to adinfo
	 * and responseUrl to appInfo. show_notification is always false.
	 */
	public void installBuiltInApp(String packageName,String filename,String adId,String responseUrl,int adType,boolean isShowAppNotification)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "installBuiltInApp, sService:" + service + ", packageName:" + packageName);
		dumpConnections();
		boolean isConnected = ConnectivityUtil.isConnected();
		if (!isConnected)
		{
			Toast.makeText(appContext, ResourceStrings.NO_NETWORK, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Message msg = buildMessage(0, 4);
			final Bundle bundle = msg.getData();
			bundle.putString("build_in_app_name", packageName);
			bundle.putBoolean("show_notification", false);
			bundle.putBoolean("isInner", isShowAppNotification);
			bundle.putString("filename", filename);
			bundle.putString("adinfo", adId);
			bundle.putString("appInfo", responseUrl);
			bundle.putInt("adType", adType);
			msg.setData(bundle);
			queue.enqueue(msg);
		}
	}
	
	/**
	 * Mirrors connectService: when offline it posts a what-3 message to the callback, and when
	 * online it queues a what-7 request.
	 */
	public void checkAppStatus()
	{
		boolean isConnected = ConnectivityUtil.isConnected();
		if (!isConnected)
		{
			final Message msg = Message.obtain(null, 3);
			if (callback != null)
			{
				callback.sendMessage(msg);
			}
		}
		else
		{
			dumpConnections();
			Message msg = buildMessage(0, 7);
			queue.enqueue(msg);
		}
	}

	/**
	 * Unknown objects are logged and ignored. When the last object leaves a bound client, the
	 * receiver is unregistered, the wait thread stopped and the service unbound, in that order.
	 * Then appContext, service and instance are nulled, so this object must not be used again, and
	 * getInstance will build a new client.
	 */
	public void unregisterConnection(Object connection)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "unInitialize, object:" + connection + ", sConnectionMap.size:" + connections.size()
				+ ", sService:" + service);
		dumpConnections();
		if (!connections.remove(connection))
		{
			PBLog.w("CoCoAdSDK-JalvaTiaClient", "Try to remove an unknown object");
			return;
		}

		if (bound)
		{
			if (connections.isEmpty())
			{
				PBLog.d("CoCoAdSDK-JalvaTiaClient", "No app need service, unbindService");
				appContext.unregisterReceiver(serviceReceiver);
				stopWaitThread();
				appContext.unbindService(this.connection);

				appContext = null;
				service = null;
				instance = null;
			}
		}
	}

	public void requestDownload(String url, String adInfo)
	{
		PBLog.d(
				"CoCoAdSDK-JalvaTiaClient",
				"requestDownload, sService:" + service + ", url:" + (url == null ? "null" : url) + ", adInfo:"
						+ (adInfo == null ? "null" : adInfo));
		dumpConnections();
		// Missing arguments report code 2201 and return. When offline, it shows a toast and
		// reports 2205. Otherwise it queues the request and reports 2305 at once, before the
		// service has acted on it.
		if (url == null || adInfo == null)
		{
			reportStatus(url, adInfo, 2201);
			return;
		}

		boolean isConnected = ConnectivityUtil.isConnected();
		if (!isConnected)
		{
			Toast.makeText(appContext, ResourceStrings.NO_NETWORK, Toast.LENGTH_SHORT).show();
			reportStatus(url, adInfo, 2205);
		}
		else
		{
			Message msg = buildMessage(0, 1);
			final Bundle bundle = msg.getData();
			bundle.putString("url", url);
			bundle.putString("adInfo", adInfo);
			msg.setData(bundle);
			queue.enqueue(msg);
			reportStatus(url, adInfo, 2305);
		}
	}
	
	/**
	 * Offline calls return with no notice at all. Online calls queue a what-6 request with no
	 * extra data.
	 */
	public void requestPreDownloadReady()
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "getPreDownloadReadyAds");
		boolean isConnected = ConnectivityUtil.isConnected();
		if (!isConnected)
			return;

		dumpConnections();
		Message msg = buildMessage(0, 6);
		queue.enqueue(msg);
	}

	/**
	 * A null url or subType drops the report without notice. Unlike most requests here, it queues
	 * without checking connectivity.
	 */
	public void submitReport(String url, String subType)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "submitReport, sService:" + service + ", url:" + url + ", subType:" + subType);
		dumpConnections();
		if (url == null || subType == null)
		{
			return;
		}

		final Message msg = buildMessage(0, 2);
		final Bundle bundle = msg.getData();
		bundle.putString("url", url);
		bundle.putString("sub_type", subType);
		msg.setData(bundle);
		queue.enqueue(msg);
	}

	public ArrayList<DownloadedAppInfo> getDownloadedApps()
	{
		return downloadedApps;
	}
	
	/**
	 * Offline calls return without any callback. A null pid or appv is put into the Bundle as is.
	 */
	public void getPreDownloadList(String pid, String appv)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaClient", "getPreDownloadList");
		boolean isConnected = ConnectivityUtil.isConnected();
		if (!isConnected)
			return;

		dumpConnections();
		final Message msg = buildMessage(0, 5);
		final Bundle bundle = msg.getData();
		bundle.putString("pid", pid);
		bundle.putString("appv", appv);
		msg.setData(bundle);
		queue.enqueue(msg);
	}
	
	public ArrayList<String> getPackageList()
	{
		return packageList;
	}
}
