// Stand-in for the Weibo SDK's IWeiboShareAPI: the app's handle on the Weibo client.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	/** True only when the Weibo client is installed on the device. */
	boolean isWeiboAppInstalled();

	boolean sendRequest(SendMultiMessageToWeiboRequest request);

	/** True when the intent carried an answer from the client, which then went to the handler. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
