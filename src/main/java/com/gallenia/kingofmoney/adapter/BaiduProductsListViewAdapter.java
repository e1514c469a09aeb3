package com.gallenia.kingofmoney.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.kingofmoney.entity.Products;
import com.renlerio.KingOfMoney.R;

import java.util.ArrayList;

/**
 * Rows of the Baidu products list: icon, title and description of each product.
 */
public class BaiduProductsListViewAdapter extends BaseAdapter {
	private ArrayList<Products> mArrayList;
	private LayoutInflater inflater;

	public static class ProductsHolder {
		ImageView icon;
		TextView title;
		TextView info;
	}

	public BaiduProductsListViewAdapter(Activity activity, ArrayList<Products> arrayList) {
		mArrayList = arrayList;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductsHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_listview_item, null);
			holder = new ProductsHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.info = (TextView) convertView.findViewById(R.id.item_info);
			convertView.setTag(holder);
		} else {
			holder = (ProductsHolder) convertView.getTag();
		}
		Products products = mArrayList.get(position);
		holder.icon.setBackgroundResource(products.getIconRes());
		holder.title.setText(products.getTitle());
		holder.info.setText(products.getInfo());
		return convertView;
	}
}
