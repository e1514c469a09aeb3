/*
 * Exercises JalvaTiaClient, a singleton that talks to JalvaTiaService through a bound binder and
 * queues requests until the binding exists. Each test resets the static instance and service by
 * reflection, then either binds a real JalvaTiaService built by Robolectric or leaves the client
 * unbound. Replies come back two ways: Messages posted to the test's main-looper Handler,
 * collected in received, and ResultListener callbacks counted in appListResults. A local
 * HttpServer serves a small body so the download path can be followed to a file on disk.
 */
package com.jalvatia.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.jalvatia.data.DownloadedAppInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JalvaTiaClientTest
{
	private final List<Message> received = new ArrayList<Message>();
	private final List<Boolean> appListResults = new ArrayList<Boolean>();
	/**
	 * Bound to the main looper, so messages are delivered only when a test idles it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages are recycled once handleMessage returns, so each one is copied before it is
			// kept.
			received.add(Message.obtain(msg));
		}
	};
	private Application app;

	@Before
	public void resetClient() throws Exception
	{
		// instance is private and static; clearing it makes getInstance build a new client with
		// this test's handler instead of reusing one from an earlier test.
		Field instance = JalvaTiaClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// A leftover static binding would make a new client behave as already bound.
		JalvaTiaClient.service = null;
		app = RuntimeEnvironment.getApplication();
	}

	/** Binds the service as the system would: created, and its binder handed to the client's bindService. */
	private void offerService()
	{
		JalvaTiaService service = Robolectric.buildService(JalvaTiaService.class).create().get();
		// The binder returned for this action is registered with the shadow application, so the
		// client's bindService connects straight to the real service.
		IBinder binder = service.onBind(new Intent("com.jalvatia.service"));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JalvaTiaService.class), binder);
	}

	private JalvaTiaClient boundClient()
	{
		offerService();
		JalvaTiaClient client = JalvaTiaClient.getInstance(app, handler);
		client.setListener(new ResultListener()
		{
			public void onAppListResult(boolean success)
			{
				appListResults.add(success);
			}

			public void onPackageListResult(boolean success)
			{
			}
		});
		// Registering this test as an owner triggers the bind; idle then delivers the connection
		// and runs the queued requests.
		client.registerConnection(this);
		shadowOf(Looper.getMainLooper()).idle();
		return client;
	}

	@Test
	public void queuedStatusRequestIsAnsweredOnceBound()
	{
		JalvaTiaClient client = boundClient();
		// After binding, the queue is drained, the handler got one message with what 1 carrying an
		// ArrayList, and the listener saw one successful app list.
		assertEquals(0, client.queue.size());
		assertEquals(1, received.size());
		assertEquals(1, received.get(0).what);
		assertTrue(received.get(0).obj instanceof ArrayList);
		assertEquals(1, appListResults.size());
		assertTrue(appListResults.get(0));
	}

	@Test
	public void downloadedFileIsSavedAndListed() throws Exception
	{
		// Port 0 on loopback picks a free port; every request gets the nine bytes "apk-bytes" with
		// status 200.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			byte[] body = "apk-bytes".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{
			JalvaTiaClient client = boundClient();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
			// "ad-7" must come back unchanged as the saved entry's adInfo.
			client.requestDownload(url, "ad-7");
			List<DownloadedAppInfo> apps = null;
			// Up to 100 rounds of 50 ms, about 5 s, idling between reads so the download thread's
			// result reaches the client.
			for (int i = 0; i < 100 && (apps == null || apps.isEmpty()); i++)
			{
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				apps = client.getDownloadedApps();
			}
			assertEquals(1, apps.size());
			assertEquals(url, apps.get(0).url);
			assertEquals("ad-7", apps.get(0).adInfo);
			// The file at the saved path must hold the whole served body.
			assertEquals("apk-bytes", new String(Files.readAllBytes(new File(apps.get(0).path).toPath()), "UTF-8"));
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void unboundQueueKeepsTheFiveNewestRequests()
	{
		JalvaTiaClient client = JalvaTiaClient.getInstance(app, handler);
		// Eight reports on an unbound client: the queue keeps at most five and drops the oldest,
		// leaving urls 3 to 7 in order.
		for (int i = 0; i < 8; i++)
		{
			client.submitReport("http://report/" + i, "click");
		}
		assertEquals(5, client.queue.size());
		Iterator<Message> it = client.queue.iterator();
		for (int i = 3; i < 8; i++)
		{
			assertEquals("http://report/" + i, it.next().getData().getString("url"));
		}
	}

	@Test
	public void offlineClientTellsItsHandlerAndQueuesNothing()
	{
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as offline: nothing is queued, and the handler gets what 3
		// and then what 1.
		shadowOf(cm).setActiveNetworkInfo(null);
		JalvaTiaClient client = JalvaTiaClient.getInstance(app, handler);
		client.requestDownload("http://127.0.0.1/x.apk", "ad");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, client.queue.size());
		assertEquals(2, received.size());
		assertEquals(3, received.get(0).what);
		assertEquals(1, received.get(1).what);
	}

	@Test
	public void unregisteringTheLastConnectionUnbinds()
	{
		JalvaTiaClient client = boundClient();
		Object second = new Object();
		// With two owners, unbinding happens only when the last one unregisters, and the static
		// service is cleared at that point.
		client.registerConnection(second);
		client.unregisterConnection(this);
		assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
		client.unregisterConnection(second);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertEquals(null, JalvaTiaClient.service);
	}

	@Test
	public void stoppedServiceIsBoundAgainAsARestart()
	{
		JalvaTiaClient client = boundClient();
		shadowOf(app).clearStartedServices();
		// The stopped broadcast must make the client start the service again with restart_by_me
		// set; started services are cleared first so the one read here comes from this broadcast.
		app.sendBroadcast(new Intent(JalvaTiaConstants.ACTION_SERVICE_STOPPED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("restart_by_me", false));
		// After the restart the client still answers status checks, so the app list count grows to
		// 2.
		client.checkAppStatus();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, appListResults.size());
		// Releases the binding before the test ends.
		client.unregisterConnection(this);
	}
}
