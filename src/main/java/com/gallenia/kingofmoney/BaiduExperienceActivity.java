/*
 * Shows a web page inside the screen and picks the page from the starting intent's extras.
 * onCreate hides the window title, lays out the screen and wires the back button to finish(). It
 * then loads either the caller's title and url or the fixed experience page.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

/**
 * Shows a finance page in a web view. "type" 1 (from BaiduProductsActivity) shows the given "title"
 * and loads the given "url"; type 0 (from the main list) keeps its own title and opens its own page.
 */
public class BaiduExperienceActivity extends Activity {
	/** 理财经验页面 */
	private static final String EXPERIENCE_URL = "http://jingyan.baidu.com/search?word=%E7%90%86%E8%B4%A2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because a window feature can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baiduexperience);

		findViewById(R.id.baiduexperience_back_imagebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView webView = (WebView) findViewById(R.id.baiduexperience_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());

		Bundle b = getIntent().getExtras();
		// getInt returns 0 when "type" is absent, so any value but 1, a missing one included,
		// loads the fixed page under the layout's own title.
		if (b.getInt("type") == 1) {
			((TextView) findViewById(R.id.baiduexperience_layout_title)).setText(b.getString("title"));
			webView.loadUrl(b.getString("url"));
		} else {
			webView.loadUrl(EXPERIENCE_URL);
		}
	}
}
