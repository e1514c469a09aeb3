/*
 * Binds daily tasks to rows made of a single TextView and reuses views the list hands back. The
 * icon is looked up by name at runtime, so a new task platform only needs a drawable with the
 * matching name.
 */
package com.gallenia.kingofmoney.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallenia.kingofmoney.entity.TaskList;
import com.renlerio.KingOfMoney.R;

import java.util.ArrayList;

/**
 * Daily task rows: the task's name after the icon adwall_<ad_plat_name> (the launcher icon for a name
 * without one).
 */
public class DailyTaskListViewAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<TaskList> mArrayList;
	private LayoutInflater inflater;

	public DailyTaskListViewAdapter(Activity activity, ArrayList<TaskList> arrayList) {
		mActivity = activity;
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
		// The row layout's root must be a TextView, or this cast fails. A reused row gets both its
		// text and its icon set again, so no old content remains.
		TextView row = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.dailytask_listview_item, parent, false));
		TaskList task = mArrayList.get(position);
		row.setText(task.getName());
		// getIdentifier returns 0 when no drawable has the name. For example, an ad_plat_name of
		// "x" with no adwall_x drawable gives 0.
		int icon = mActivity.getResources().getIdentifier("adwall_" + task.getAdplatname(),
				"drawable", mActivity.getPackageName());
		row.setCompoundDrawablesWithIntrinsicBounds(icon != 0 ? icon : R.drawable.ic_launcher, 0, 0, 0);
		return row;
	}
}
