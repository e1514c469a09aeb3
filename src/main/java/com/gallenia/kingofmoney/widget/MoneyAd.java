/*
 * Turns a tap on this banner page into opening MainActivity, using the context kept by AdEntity.
 */
package com.gallenia.kingofmoney.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.gallenia.kingofmoney.MainActivity;
import com.gallenia.kingofmoney.MyApplication;

/**
 * The banner page that opens the money part: a tap starts MainActivity with this device's id as
 * "openId" and "change" = 1, so the main screen shows its back button.
 */
public class MoneyAd extends AdEntity {

	public MoneyAd(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public void onClick() {
		Intent mainIntent = new Intent(context, MainActivity.class);
		Bundle b = new Bundle();
		// The id comes from the application singleton, so that singleton must be ready before the
		// tap.
		b.putString("openId", MyApplication.getInstance().getUuid());
		b.putInt("change", 1);
		mainIntent.putExtras(b);
		context.startActivity(mainIntent);
	}
}
