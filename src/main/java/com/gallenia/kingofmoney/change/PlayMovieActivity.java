/*
 * Opens one list entry in a web view and takes its title and url from the intent extras. The
 * activity handles both header buttons itself: back finishes the screen and refresh reloads the
 * page. JavaScript is turned on for the page.
 */
package com.gallenia.kingofmoney.change;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

/**
 * Plays one list row: shows its "title" extra and loads its "url" extra in a web view.
 */
public class PlayMovieActivity extends Activity implements View.OnClickListener {
	/**
	 * Kept in a field so onClick can reload it.
	 */
	private WebView playWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_playmovie);

		// The extras must carry "title" and "url". When the intent has no extras at all, this
		// Bundle is null.
		Bundle extras = getIntent().getExtras();
		findViewById(R.id.playmovie_back_iv).setOnClickListener(this);
		findViewById(R.id.playmovie_refresh_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.playmovie_title_tv)).setText(extras.getString("title"));

		playWebView = (WebView) findViewById(R.id.playmovie_webview);
		playWebView.getSettings().setJavaScriptEnabled(true);
		// 在本界面内打开链接
		playWebView.setWebViewClient(new WebViewClient());
		playWebView.loadUrl(extras.getString("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playmovie_back_iv:
			finish();
			break;
		case R.id.playmovie_refresh_iv:
			// reload fetches the page now shown again. After the user follows links in the view,
			// that page can differ from the starting url.
			playWebView.reload();
			break;
		default:
			break;
		}
	}
}
