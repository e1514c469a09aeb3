/*
 * Binds any list of MainTask, or of a subclass, to main_listview_item rows. The wildcard element
 * type lets a list of Products pass through the same constructor. A view the list hands back is
 * reused, and every field is set again on each call.
 */
package com.gallenia.kingofmoney.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.kingofmoney.entity.MainTask;
import com.renlerio.KingOfMoney.R;

import java.util.ArrayList;

/**
 * A list of main_listview_item rows, one per task: the main screen's tasks and the Baidu products.
 */
public class MainListViewAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<? extends MainTask> data;

	public MainListViewAdapter(Activity activity, ArrayList<? extends MainTask> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with parent and attach set to false gives the row root its layout params
		// without adding it to the list.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.main_listview_item, parent, false);
		}
		MainTask task = data.get(position);
		((ImageView) convertView.findViewById(R.id.item_image)).setImageResource(task.getIconRes());
		((TextView) convertView.findViewById(R.id.item_title)).setText(task.getTitle());
		((TextView) convertView.findViewById(R.id.item_info)).setText(task.getInfo());
		return convertView;
	}
}
