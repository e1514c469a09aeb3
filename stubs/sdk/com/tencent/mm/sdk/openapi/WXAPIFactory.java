// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat service here. Its IWXAPI sees the client only when the
// device has package com.tencent.mm, logs each request it takes, answers nothing itself, and turns an answer
// intent from the client (extra "_wxapi_baseresp_errcode") into onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	static final String TAG = "WXAPI";
	static final String CLIENT_PACKAGE = "com.tencent.mm";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				StringBuilder s = new StringBuilder("sendReq app=" + appId
						+ " transaction=" + req.transaction);
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req r = (SendMessageToWX.Req) req;
					s.append(" scene=").append(r.scene)
							.append(" title=").append(r.message.title)
							.append(" url=").append(r.message.mediaObject.webpageUrl)
							.append(" thumb=").append(r.message.thumbData == null ? 0 : r.message.thumbData.length);
				}
				Log.i(TAG, s.toString());
				return true;
			}
		};
	}
}
