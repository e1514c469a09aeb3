/*
 * Shows the static help layout with no window title. The on-screen back button and the device back
 * key both go through onBackPressed, so each one closes the screen with the right-slide-out
 * animation.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renlerio.KingOfMoney.R;

/**
 * How the money part works, with a back button.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		findViewById(R.id.back_imagebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
}
