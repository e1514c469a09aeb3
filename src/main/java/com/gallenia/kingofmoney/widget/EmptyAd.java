/*
 * Gives the banner a page that only shows its bitmap, for ads with no action.
 */
package com.gallenia.kingofmoney.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A banner page that only shows its image; a tap does nothing.
 */
public class EmptyAd extends AdEntity {

	public EmptyAd(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	public void onClick() {
	}
}
