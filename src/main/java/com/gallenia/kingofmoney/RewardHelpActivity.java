/*
 * Shows a bundled HTML help page under a back button, with no window title. The back button and
 * the device back key both go through onBackPressed, which closes the screen and then plays the
 * right-slide-out animation.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.renlerio.KingOfMoney.R;

/**
 * Referral help: a back button over a web view that shows the help page from the assets.
 */
public class RewardHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rewardhelp);

		ImageButton backImageButton = (ImageButton) findViewById(R.id.rewardhelp_back_imagebutton);
		backImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		WebView webView = (WebView) findViewById(R.id.rewardhelp_webview);
		webView.loadUrl("file:///android_asset/rewardhelp.html");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
