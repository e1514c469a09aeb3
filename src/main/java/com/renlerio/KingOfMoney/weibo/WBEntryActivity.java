/*
 * Shares a web page link to Weibo. onCreate reads the "url" extra, creates and registers the share
 * API, and, if the Weibo client is installed, sends a web-page message built by getWebpageObj.
 * Weibo returns the result by delivering a new intent to this activity. onNewIntent passes that
 * intent to handleWeiboResponse, which calls onResponse to show a toast and finish. The API field
 * is set in onCreate and is used again in onNewIntent. When the client is missing, only a toast is
 * shown and the activity stays open.
 */
package com.renlerio.KingOfMoney.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.renlerio.KingOfMoney.R;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class WBEntryActivity extends Activity implements IWeiboHandler.Response {

private IWeiboShareAPI  mWeiboShareAPI = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry a "url" string extra; it becomes the shared link's
		// action URL.
		String shareUrl = this.getIntent().getExtras().getString("url");
		
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		
		if (!mWeiboShareAPI.isWeiboAppInstalled())
		{
			Toast.makeText(this, "请先安装微博客户端！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			shareWeiboMsg(shareUrl);
		}
    }

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }
    
    @Override
    public void onResponse(BaseResponse baseResp) {
    	// 0: 成功, 1: 取消, 2: 失败
    	switch (baseResp.errCode) {
        case 0:
            Toast.makeText(this, "新浪微博分享成功！", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(this, "取消新浪微博分享！", Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(this,
                           "新浪微博分享错误！请稍后重试！",
                           Toast.LENGTH_SHORT).show();
            break;
        }
    	
    	finish();
    }

    private void shareWeiboMsg(String url)
	{
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = getWebpageObj(url);

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(request);
	}
    
    private WebpageObject getWebpageObj(String url)
	{
		WebpageObject mediaObject = new WebpageObject();
        // Each call generates a fresh GUID to identify the shared object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "手赚宝-你本可以更富有!";
        mediaObject.description = "每天动动手指就能轻松赚钱!日积月累推到白富美!";
 
        // 设置缩略图
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "手赚宝-你本可以更富有!每天动动手指就能轻松赚钱!日积月累推到白富美! @手赚宝 ";
        
        return mediaObject;
	}
}
