/*
 * Shares a web page link through the WeChat SDK. onCreate shows a progress dialog and starts
 * GoToWeiXinTask. The task's background step creates and registers the API handle and reads 'url'
 * and 'type' from the launching Intent's extras; its post-execute step builds and sends the share
 * request. The result comes back through onResp, which shows a toast and closes the activity.
 * onNewIntent hands later intents to the same handle, so it relies on the task having created api.
 */
package com.renlerio.KingOfMoney.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.gallenia.kingofmoney.utils.ImageUtils;
import com.renlerio.KingOfMoney.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信入口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private ProgressDialog dialog;
	private IWXAPI api;
	/**
	 * Set from the 'type' extra. Any value above 0 sends the share to a chat session; 0 or below
	 * sends it to the timeline.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new ProgressDialog(this);
		new GoToWeiXinTask().execute();
	}

	/**
	 * Appends the current time in milliseconds to the type, or uses the time alone when the type
	 * is null, giving a transaction id that differs from one millisecond to the next.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String result;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "微信朋友圈分享成功！";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消微信朋友圈分享！";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "微信朋友圈分享错误！请稍后重试！";
			break;
		default:
			result = "未知错误！";
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}

	class GoToWeiXinTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("请稍等...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			api = WXAPIFactory.createWXAPI(WXEntryActivity.this,
					"YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			api.handleIntent(getIntent(), WXEntryActivity.this);
			Bundle b = getIntent().getExtras();
			String url = b.getString("url");
			type = b.getInt("type");
			return url;
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(String url) {
			// The dialog is dismissed before the checks, so it closes whether or not the share
			// goes out.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// A null or empty url, or no installed WeChat app, only shows a toast, and the
			// activity stays open.
			if (url != null && !"".equals(url) && api.isWXAppInstalled()) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "手赚宝-你本可以更富有!";
				msg.description = "每天动动手指就能轻松赚钱!日积月累推倒白富美!";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The "webpage" prefix plus the time gives this share its own transaction id.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				if (type > 0) {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
				api.sendReq(req);
			} else {
				Toast.makeText(WXEntryActivity.this, "抱歉！请查看是否安装微信客户端！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}
}
