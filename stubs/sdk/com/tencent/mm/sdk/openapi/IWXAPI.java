// Stand-in for the WeChat SDK's IWXAPI: the app's handle on the WeChat client.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** True when the intent carried an answer from the client, which then went to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** True only when the WeChat client is installed on the device. */
	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
