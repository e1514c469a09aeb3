/*
 * Runs as a started and bound background service that other processes reach through one Messenger
 * backed by ServiceHandler. onCreate builds the config, session, task, report and stat managers,
 * and then the receiver pieces, before initSdk. That order matters because initSdk's
 * loadEnabledState may register the receiver. onDestroy stops the same parts again. Helpers let
 * the handler reply to a client's replyTo, stop the service with a broadcast, and check whether a
 * package is installed. START_STICKY and an onUnbind that returns true keep the service alive and
 * rebindable.
 */
package com.jalvatia.engine;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.jalvatia.report.ReportManager;
import com.jalvatia.util.PBLog;
import com.jalvatia.util.ServiceHelper;
import com.jalvatia.v4.config.ConfigKey;
import com.jalvatia.v4.config.PunchConfig;
import com.jalvatia.v4.config.ReportMode;
import com.jalvatia.v4.session.SessionManager;
import com.jalvatia.v4.settings.ConfigManager;
import com.jalvatia.v4.receiver.ReceiverImpl;
import com.jalvatia.v4.receiver.ReceiverRegistry;
import com.jalvatia.v4.receiver.ReceiverTarget;
import com.jalvatia.v4.stat.StatManager;

import java.util.ArrayList;

public class JalvaTiaService extends Service
{
	public static final int MSG_ATTACH_SERVICE = 0;
	public static final int MSG_DETACH_SERVICE = -1;
	public static final int MSG_UPDATE_PROGRESS = -2;

	HandlerThread workerThread;
	/* package */Handler workerHandler;
	/* package */ReportManager reporter;
	Handler handler = new ServiceHandler(this);
	private final Messenger messenger = new Messenger(handler);

	/* package */TaskManager taskManager;

	private ConfigManager configManager;
	private SessionManager sessionManager;

	private ReceiverRegistry registrar;
	private ReceiverTarget receiver;
	/* package */PackageManager packageManager;
	private StatManager statManager;

	private boolean enabled = false;

	ArrayList<Messenger> clients = new ArrayList<Messenger>();

	/**
	 * Sets the app identity and version, an interval of 2 * 60 * 60 * 1000 ms (two hours) and a
	 * listener on the shared config. It then loads the stored enabled flag, which defaults to
	 * false.
	 */
	private void initSdk()
	{
		PunchConfig.init(this, "YOUR_APP_KEY", ReportMode.REALTIME, true);
		PunchConfig.setValue(JalvaTiaConstants.CONFIG_NAME, ConfigKey.appIdentifier,
				"com.jalvatia.punchboxservice");
		PunchConfig.setValue(JalvaTiaConstants.CONFIG_NAME, ConfigKey.appVersion, String.valueOf(18));
		PunchConfig.setInterval(2 * 60 * 60 * 1000);
		PunchConfig.setListener(JalvaTiaConstants.CONFIG_NAME, new ConfigListener(this));
		loadEnabledState();
	}

	/* package */void finishWithReply(Message msg)
	{
		// Replies with code 1000 before broadcasting ACTION_SERVICE_STOPPED and stopping, so the
		// requester hears back while the messenger still works. Clients registered for that
		// broadcast learn of the stop.
		sendReply(msg, 1000);
		final Intent intent = new Intent(JalvaTiaConstants.ACTION_SERVICE_STOPPED);
		sendBroadcast(intent);
		stopSelf();
	}

	final void sendReply(Message request, int code)
	{
		// The reply sets only what, to the given code. request.replyTo must be non-null, and a
		// failed send, for example to a dead client process, is printed and otherwise ignored.
		final Message reply = Message.obtain(null, code);
		try
		{
			request.replyTo.send(reply);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	/* package */boolean isPackageInstalled(String pkgName)
	{
		// Any package the PackageManager can resolve counts as installed, and
		// NameNotFoundException is the only negative signal. packageManager must already have been
		// set in onCreate.
		boolean isInstalled = true;
		try
		{
			packageManager.getApplicationInfo(pkgName, 0);
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			isInstalled = false;
		}
		return isInstalled;
	}

	/* package */final void loadEnabledState()
	{
		// Registers the receiver only when enabled. onDestroy unregisters only under the same
		// flag, which keeps the two calls paired.
		enabled = PunchConfig.getBoolean(JalvaTiaConstants.CONFIG_NAME, JalvaTiaConstants.KEY_ENABLED, false);
		if (enabled)
		{
			registrar.register(receiver);
		}
	}

	/* package */final void releaseWorker()
	{
		// Drops pending work before quitting the thread and nulls both, so a second call does
		// nothing.
		if (workerHandler != null)
		{
			workerHandler.removeCallbacksAndMessages(null);
			workerHandler = null;
		}
		if (workerThread != null)
		{
			workerThread.quit();
			workerThread = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaService", "onBind");
		// Every client binds to this same messenger, so all requests share one handler.
		return messenger.getBinder();
	}

	@Override
	public void onCreate()
	{
		PBLog.d("CoCoAdSDK-JalvaTiaService", "onCreate, service package name:" + getPackageName());
		super.onCreate();
		configManager = ConfigManager.getInstance();
		configManager.init(this);
		sessionManager = SessionManager.getInstance(this);
		sessionManager.start();
		taskManager = TaskManager.getInstance(this, handler);
		taskManager.start();
		taskManager.setSessionManager(sessionManager);
		reporter = ReportManager.getInstance(this);
		ServiceHelper.init(this, null);
		statManager = StatManager.getInstance(this);
		statManager.start();

		// These must exist before initSdk runs, since loadEnabledState may register the receiver.
		registrar = new ReceiverRegistry(this);
		receiver = new ReceiverImpl(this);
		packageManager = this.getPackageManager();

		initSdk();
	}

	@Override
	public void onDestroy()
	{
		PBLog.d("CoCoAdSDK-JalvaTiaService", "onDestroy");
		super.onDestroy();
		reporter.close();
		taskManager.stop();
		sessionManager.stop();
		configManager.destroy();
		statManager.stop();
		// Mirrors loadEnabledState, which registered the receiver only if enabled.
		if (enabled)
		{
			registrar.unregister(receiver);
		}

		releaseWorker();
		PunchConfig.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaService", "onStartCommand, service package name:" + getPackageName());
		// Only binds from JalvaTiaClient's restart path carry this extra. A null intent, as in a
		// sticky restart by the system, skips the broadcast.
		if (intent != null && intent.getBooleanExtra("restart_by_me", false))
		{
			sendBroadcast(new Intent(JalvaTiaConstants.ACTION_SERVICE_RESTARTED));
		}

		// START_STICKY asks the system to recreate the service after its process is killed.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		PBLog.d("CoCoAdSDK-JalvaTiaService", "onUnbind");
		// Returning true makes the system call onRebind when clients bind again later.
		return true;
	}
}
