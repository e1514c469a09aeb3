// Stand-in for the Weibo SDK's WeiboShareSDK: no Weibo service here. Its IWeiboShareAPI sees the client only
// when the device has package com.sina.weibo, logs each request it takes, answers nothing itself, and turns an
// answer intent from the client (extra "_weibo_resp_errcode") into onResponse.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboShareSDK {
	static final String TAG = "WeiboShareAPI";
	static final String CLIENT_PACKAGE = "com.sina.weibo";
	static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return isWeiboAppInstalled();
			}

			@Override
			public boolean isWeiboAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				if (!isWeiboAppInstalled()) {
					return false;
				}
				WebpageObject page = request.multiMessage.mediaObject;
				Log.i(TAG, "sendRequest app=" + appKey + " transaction=" + request.transaction
						+ " title=" + page.title + " url=" + page.actionUrl
						+ " thumb=" + (page.thumbImage != null));
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
