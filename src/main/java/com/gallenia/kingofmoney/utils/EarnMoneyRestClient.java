/*
 * Sends every post to one address through one shared AsyncHttpClient. The address is read again on
 * each post, so a change to the system property applies to later requests. Answers arrive
 * asynchronously in the response handler.
 */
package com.gallenia.kingofmoney.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

/**
 * Posts to the app's server with android-async-http. The server's address is the system property
 * kingofmoney.server.url (a loopback address by default).
 */
public class EarnMoneyRestClient {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static String getServerUrl() {
		return System.getProperty("kingofmoney.server.url", "http://127.0.0.1:8765/");
	}

	public static void post(Context context, HttpEntity entity, String contentType,
			ResponseHandlerInterface responseHandler) {
		client.post(context, getServerUrl(), entity, contentType, responseHandler);
	}
}
