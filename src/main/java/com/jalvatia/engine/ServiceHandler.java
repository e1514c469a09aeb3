/*
 * Runs the service's side of the protocol on the main looper. Internal progress messages are
 * broadcast to every registered client. Every other request is first checked against
 * CLIENT_VERSION, then dispatched by its what code to TaskManager, to the reporter, or to a reply
 * built from the downloaded apps. Clients are registered by request 3 and dropped when a reply to
 * them fails.
 */
package com.jalvatia.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.jalvatia.data.DownloadedAppInfo;
import com.jalvatia.util.PBLog;

import java.io.File;
import java.util.ArrayList;

/** The client's requests, by tag; replies go to msg.replyTo. */
public class ServiceHandler extends Handler
{
	/**
	 * Reply codes that ReplyHandler switches on; each one matches the request code it answers.
	 */
	static final int REPLY_PACKAGE_LIST = 3;
	static final int REPLY_PREDOWN_LIST = 5;
	static final int REPLY_APP_LIST = 7;
	static final int REPLY_STOPPED = 1000;

	private final JalvaTiaService service;

	public ServiceHandler(JalvaTiaService service)
	{
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg)
	{
		final Bundle data = msg.getData();
		if (msg.what == JalvaTiaService.MSG_UPDATE_PROGRESS)
		{
			// Iterates over a copy, because reply removes any client it cannot reach.
			for (Messenger client : new ArrayList<Messenger>(service.clients))
			{
				reply(client, REPLY_APP_LIST, apps("app_list", service.taskManager.getDownloadedApps()));
			}
			return;
		}
		if (data.getInt("client_version") > JalvaTiaConstants.CLIENT_VERSION)
		{
			// a newer client is about: this service stops so that it binds its own
			service.finishWithReply(msg);
			return;
		}
		PBLog.d("CoCoAdSDK-JalvaTiaService", "request:" + msg.what);
		switch (msg.what)
		{
		case 1:
			service.taskManager.download(data.getString("url"), data.getString("adInfo"));
			break;
		// A report with a sub type and no ad info.
		case 2:
			service.reporter.submit(ReportSender.createReport(data.getString("url"), null, data.getString("sub_type"), 0));
			break;
		case 3:
			// Registers the sender once, so later progress broadcasts reach it.
			if (msg.replyTo != null && !service.clients.contains(msg.replyTo))
			{
				service.clients.add(msg.replyTo);
			}
			ArrayList<String> packages = new ArrayList<String>();
			for (DownloadedAppInfo app : service.taskManager.getDownloadedApps())
			{
				// Apps with a null packageName are skipped, and only packages found installed are
				// listed.
				if (app.packageName != null && service.isPackageInstalled(app.packageName))
				{
					packages.add(app.packageName);
				}
			}
			final Bundle packageList = new Bundle();
			packageList.putStringArrayList("package_list", packages);
			reply(msg.replyTo, REPLY_PACKAGE_LIST, packageList);
			break;
		case 4:
			service.taskManager.installBuiltIn(data.getString("build_in_app_name"), data.getString("filename"),
					data.getString("adinfo"), data.getString("appInfo"));
			break;
		case 5:
			reply(msg.replyTo, REPLY_PREDOWN_LIST, apps("predown_list", service.taskManager.getDownloadedApps()));
			break;
		// Like request 5, but it lists only apps whose file still exists, under the same reply
		// code.
		case 6:
			ArrayList<DownloadedAppInfo> ready = new ArrayList<DownloadedAppInfo>();
			for (DownloadedAppInfo app : service.taskManager.getDownloadedApps())
			{
				if (new File(app.path).exists())
				{
					ready.add(app);
				}
			}
			reply(msg.replyTo, REPLY_PREDOWN_LIST, apps("predown_list", ready));
			break;
		case 7:
			reply(msg.replyTo, REPLY_APP_LIST, apps("app_list", service.taskManager.getDownloadedApps()));
			break;
		// An ad_info report that carries the sender's ad info.
		case 8:
			service.reporter.submit(ReportSender.createReport(data.getString("url"), data.getString("adInfo"), "ad_info", 0));
			break;
		default:
			super.handleMessage(msg);
		}
	}

	private static Bundle apps(String key, ArrayList<DownloadedAppInfo> apps)
	{
		final Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(key, apps);
		return bundle;
	}

	private void reply(Messenger to, int what, Bundle data)
	{
		// Requests sent without replyTo get no answer.
		if (to == null)
		{
			return;
		}
		final Message reply = Message.obtain(null, what);
		reply.setData(data);
		try
		{
			to.send(reply);
		}
		catch (RemoteException e)
		{
			// A client that cannot be reached is dropped from the broadcast list.
			service.clients.remove(to);
		}
	}
}
