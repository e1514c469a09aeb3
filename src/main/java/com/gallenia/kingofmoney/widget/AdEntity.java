/*
 * Base class for a banner page. It keeps the bitmap and a context, and each subclass supplies
 * onClick, which can use the protected context.
 */
package com.gallenia.kingofmoney.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One page of the top banner: the image it shows and what a tap on it does.
 */
public abstract class AdEntity {
	protected Context context;
	private Bitmap bitmap;

	public AdEntity(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** 点击广告时调用 */
	public abstract void onClick();
}
