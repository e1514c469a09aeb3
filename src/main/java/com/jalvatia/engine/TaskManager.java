/*
 * Handles the service's file work. start creates the worker thread and handler that download and
 * installBuiltIn post to, so start must run first. Each finished copy is added to an in-memory
 * list, and a progress message goes to the handler given to getInstance. The list is read under
 * the same lock by getDownloadedApps.
 */
package com.jalvatia.engine;

import android.os.Handler;
import android.os.HandlerThread;

import com.jalvatia.data.DownloadedAppInfo;
import com.jalvatia.util.PBLog;
import com.jalvatia.v4.session.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** The service's downloads: each runs on the worker thread, is saved to a file and then counts among the downloaded apps. */
public class TaskManager
{
	private static TaskManager instance;

	private final JalvaTiaService service;
	private final Handler handler;
	private SessionManager sessionManager;
	private final ArrayList<DownloadedAppInfo> apps = new ArrayList<DownloadedAppInfo>();

	private TaskManager(JalvaTiaService service, Handler handler)
	{
		this.service = service;
		this.handler = handler;
	}

	public static synchronized TaskManager getInstance(JalvaTiaService service, Handler handler)
	{
		// A different service object gets a new instance with an empty list; for the same service,
		// the first handler is kept.
		if (instance == null || instance.service != service)
		{
			instance = new TaskManager(service, handler);
		}
		return instance;
	}

	public void start()
	{
		service.workerThread = new HandlerThread("JalvaTiaWorker");
		service.workerThread.start();
		service.workerHandler = new Handler(service.workerThread.getLooper());
	}

	public void stop()
	{
		service.releaseWorker();
	}

	public void setSessionManager(SessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	ArrayList<DownloadedAppInfo> getDownloadedApps()
	{
		synchronized (apps)
		{
			// Returns a copy, so callers can iterate while the worker adds to it.
			return new ArrayList<DownloadedAppInfo>(apps);
		}
	}

	void download(final String url, final String adInfo)
	{
		service.workerHandler.post(new Runnable()
		{
			public void run()
			{
				File dir = new File(service.getFilesDir(), "downloads");
				dir.mkdirs();
				// A url whose last segment is b.apk saves to downloads/b.apk; a url ending in a
				// slash uses its hash code as the name instead. A later download with the same
				// name overwrites the file.
				String name = url.substring(url.lastIndexOf('/') + 1);
				File file = new File(dir, name.length() > 0 ? name : String.valueOf(url.hashCode()));
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					copy(connection.getInputStream(), file);
					connection.disconnect();
				}
				catch (Exception e)
				{
					PBLog.e("CoCoAdSDK-TaskManager", "download failed:" + url + ", " + e);
					// A partial file is deleted and nothing is recorded.
					file.delete();
					return;
				}
				added(new DownloadedAppInfo(url, adInfo, file.getAbsolutePath(), null));
			}
		});
	}

	void installBuiltIn(final String packageName, final String filename, final String adInfo, final String url)
	{
		service.workerHandler.post(new Runnable()
		{
			public void run()
			{
				File dir = new File(service.getFilesDir(), "downloads");
				dir.mkdirs();
				File file = new File(dir, filename);
				try
				{
					// The asset is read from the app's assets under the same filename it is saved
					// as.
					copy(service.getAssets().open(filename), file);
				}
				catch (Exception e)
				{
					PBLog.e("CoCoAdSDK-TaskManager", "no built-in app:" + filename + ", " + e);
					file.delete();
					return;
				}
				added(new DownloadedAppInfo(url, adInfo, file.getAbsolutePath(), packageName));
			}
		});
	}

	private static void copy(InputStream in, File file) throws Exception
	{
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		// Stops when read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}

	private void added(DownloadedAppInfo app)
	{
		synchronized (apps)
		{
			apps.add(app);
		}
		// Sent after the lock is released; the receiver reads the list through getDownloadedApps.
		handler.sendEmptyMessage(JalvaTiaService.MSG_UPDATE_PROGRESS);
	}
}
