/*
 * Reuses the main list's row layout and binding unchanged. Because Products extends MainTask, the
 * parent adapter can show products without code of its own.
 */
package com.gallenia.kingofmoney.adapter;

import android.app.Activity;

import com.gallenia.kingofmoney.entity.Products;

import java.util.ArrayList;

/**
 * Rows of the Baidu products list: icon, title and description of each product.
 */
public class BaiduProductsListViewAdapter extends MainListViewAdapter {

	public BaiduProductsListViewAdapter(Activity activity, ArrayList<Products> arrayList) {
		super(activity, arrayList);
	}
}
