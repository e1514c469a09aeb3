/*
 * Checks the device's network and storage state and asks the app's server for a score. getScore
 * builds a small JSON request and encrypts it with AESCoder. It posts the raw bytes to
 * EarnMoneyRestClient's address and parses the JSON answer.
 */
package com.gallenia.kingofmoney.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NetWorkUtil {

	/** True when the device has a connected network. */
	public static boolean getIsAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and the absence of any active network both give null, and
		// both count as not available.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when external storage is mounted. */
	public static boolean getIsSdCard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Asks the app's server for its score with one synchronous request (call it off the main thread).
	 * Returns 0 or less when the server can't be asked.
	 */
	public static int getScore(Context context) {
		HttpURLConnection connection = null;
		try {
			JSONObject request = new JSONObject();
			request.put("type", "get_score");
			request.put("platform", "android");
			request.put("app_key", context.getPackageName());
			byte[] body = AESCoder.encrypt(request.toString().getBytes("UTF-8"), "0123456789abcdef".getBytes());
			connection = (HttpURLConnection) new URL(EarnMoneyRestClient.getServerUrl()).openConnection();
			// Each timeout limits its own stage to 5 seconds, so an unreachable or silent server
			// ends in -1 rather than blocking.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// read blocks until data arrives or the stream ends, and at the end it returns -1,
			// which stops the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// An answer without "score" gives 0. Any exception on the way, from encryption to
			// parsing, or an HTTP error status, gives -1.
			return new JSONObject(answer.toString("UTF-8")).optInt("score", 0);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
