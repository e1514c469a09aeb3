/*
 * Binds each row of the change list to a Change entry and to the bitmap at the same position.
 * getView inflates a row layout once and keeps its four child views in a ChangeIndexHolder stored
 * as the view's tag. When a row is reused, it refills those views from the data at the new
 * position.
 */
package com.gallenia.kingofmoney.change;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

import java.util.ArrayList;
import java.util.List;

public class ChangeIndexListViewAdapter extends BaseAdapter {
	/** ListView的数据源 */
	private ArrayList<Change> changeData;
	/** 用于加载Item布局 */
	private LayoutInflater inflater;
	/** 设置传递过来的Context上下文 */
	private Context context;

	private List<Bitmap> picArray;

	/**
	 * context must be an Activity, because its layout inflater is obtained through a cast.
	 */
	public ChangeIndexListViewAdapter(Context context,
			ArrayList<Change> value, List<Bitmap> pic) {
		this.context = context;
		this.changeData = value;
		this.picArray = pic;
		this.inflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return changeData.size();
	}

	@Override
	public Object getItem(int position) {
		return changeData.get(position);
	}

	/**
	 * The position itself serves as the id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ChangeIndexHolder {// ListView中每个Item的显示组件
		ImageView icon;// 图标
		TextView title;// 标题
		TextView info;// 简介
		ImageView type;// 类型
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChangeIndexHolder holder;

		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are looked up once; otherwise the holder from the tag saves those lookups.
		if (convertView == null) {
			holder = new ChangeIndexHolder();
			convertView = inflater.inflate(R.layout.change_index_listview_item,
					null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.change_index_listview_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.change_index_listview_item_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.change_index_listview_item_info);
			holder.type = (ImageView) convertView
					.findViewById(R.id.change_index_listview_item_type);
			convertView.setTag(holder);
		}

		else {
			holder = (ChangeIndexHolder) convertView.getTag();
		}

		// Pictures are matched to rows by position, so picArray needs at least as many bitmaps as
		// changeData has entries.
		holder.icon.setBackgroundDrawable(new BitmapDrawable(context
				.getResources(), picArray.get(position)));
		holder.title.setText(changeData.get(position).getTitle());
		holder.info.setText(changeData.get(position).getInfo());
		// Types 1 and 2 set a badge; any other value clears it, so a recycled row keeps none.
		switch (changeData.get(position).getType()) {
		case 1:
			holder.type.setBackgroundResource(R.drawable.icon_hot_1);
			break;
		case 2:
			holder.type.setBackgroundResource(R.drawable.icon_new_1);
			break;
		default:
			holder.type.setBackgroundDrawable(null);
			break;
		}

		return convertView;
	}

}
