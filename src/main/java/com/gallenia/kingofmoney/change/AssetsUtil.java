/*
 * Reads from the app's assets. getImage decodes every image in a folder into bitmaps,
 * getStrFromAssetFiles reads a text file line by line, and getChangeFromAssetFiles turns each line
 * of a list file into a Change. The two text readers catch an IOException, log it and return what
 * they have read so far, and they close an opened reader in finally.
 */
package com.gallenia.kingofmoney.change;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers that read images and text lines from the app's assets.
 */
public class AssetsUtil {
	// Decodes every image file found in the given assets folder
	public static List<Bitmap> getImage(Context mContext, String fileStr)
			throws IOException {
		List<Bitmap> bpList = new ArrayList<Bitmap>();
		AssetManager assetManager = mContext.getAssets();
		// Files are decoded in the order list() returns them, and only names that pass the
		// extension check are decoded.
		String[] files = assetManager.list(fileStr);
		List<String> list = new ArrayList<String>(Arrays.asList(files));
		for (int i = 0; i < list.size(); i++) {
			if (isImageFile(list.get(i))) {
				InputStream istr = null;
				try {

					istr = assetManager.open(fileStr + "/" + list.get(i));

				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap bitmap = BitmapFactory.decodeStream(istr);
				if (istr != null) {
					// The stream is closed right after decoding. An IOException from close
					// propagates out of getImage, unlike one from open, which is only logged.
					istr.close();
				}
				bpList.add(bitmap);
			}
		}
		return bpList;
	}

	private static boolean isImageFile(String fName) {
		boolean re = false;

		// The suffix after the last dot is lower-cased, so "a.PNG" gives "png" and matches. A name
		// with no dot gives index -1 + 1 = 0, and the whole name is compared.
		String end = fName
				.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			re = true;
		}

		return re;
	}

	/**
	 * Returns every line of one UTF-8 asset file in order. On an IOException it returns the lines
	 * read so far, possibly none.
	 */
	public static ArrayList<String> getStrFromAssetFiles(Context mContext,
			String txtDir) {
		ArrayList<String> textArray = new ArrayList<String>();
		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(mContext
					.getAssets().open(txtDir), "UTF-8")); // 指定路径
			String line_str = "";
			while ((line_str = bufReader.readLine()) != null) {
				textArray.add(line_str);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return textArray;
	}

	/**
	 * Reads a list file into Change objects in file order. An IOException ends reading, and the
	 * entries already parsed are kept.
	 */
	public static ArrayList<Change> getChangeFromAssetFiles(Context mContext,
			String txtDir) {
		ArrayList<Change> changeData = new ArrayList<Change>();
		Change c = null;
		String title = "";
		String info = "";
		int type = 0;
		String url = "";
		BufferedReader bufReader = null;
		try {
			bufReader = new BufferedReader(new InputStreamReader(mContext
					.getAssets().open(txtDir), "UTF-8")); // 指定路径
			String line_str = "";
			// Each line: title%%info%%type%%url
			while ((line_str = bufReader.readLine()) != null) {
				// A line "Tea%%Green tea%%1%%page.html" gives title Tea, info Green tea, type 1
				// and url page.html. split drops trailing empty strings, so a line ending in an
				// empty url has only three fields.
				title = line_str.split("%%")[0];
				info = line_str.split("%%")[1];
				// A line with fewer than four fields throws ArrayIndexOutOfBoundsException, and a
				// non-numeric third field throws NumberFormatException. Neither is caught here, so
				// one bad line ends the whole read with an exception.
				type = Integer.parseInt(line_str.split("%%")[2]);
				url = line_str.split("%%")[3];
				c = new Change(title, info, type, url);
				changeData.add(c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return changeData;
	}
}
