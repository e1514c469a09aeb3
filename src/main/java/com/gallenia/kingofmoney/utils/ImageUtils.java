/*
 * Converts a bitmap to lossless PNG bytes in memory, and PNG ignores the quality of 100. Recycling
 * must stay after compress, because a recycled bitmap can't be compressed.
 */
package com.gallenia.kingofmoney.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	/** The bitmap as PNG bytes; recycles the bitmap afterwards when asked to. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (recycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
