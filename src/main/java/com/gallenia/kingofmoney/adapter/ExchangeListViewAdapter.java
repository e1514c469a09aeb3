/*
 * Supplies one list row per Exchange in the list handed to the constructor, which is kept by
 * reference. getView inflates a row layout only when no recycled view is given, caches that row's
 * three child views in an ExchangeHolder stored as the view's tag, then fills title, info and an
 * icon chosen by the entry's type id.
 */
package com.gallenia.kingofmoney.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.kingofmoney.entity.Exchange;
import com.renlerio.KingOfMoney.R;

import java.util.ArrayList;

public class ExchangeListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Exchange> mArrayList;
	private LayoutInflater inflater;
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById; one holder lives in the tag
	 * of each inflated row.
	 */
	public static class ExchangeHolder {
		ImageView icon;
		TextView title;
		TextView info;
	}
	
	public ExchangeListViewAdapter(Context context, ArrayList<Exchange> arryList) {
		mContext = context;
		mArrayList = arryList;
		// The context must be an Activity, otherwise this cast throws ClassCastException when the
		// adapter is built.
		inflater = ((Activity)mContext).getLayoutInflater();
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
		// The row position doubles as the id; no id is read from the Exchange.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExchangeHolder mExchangeHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exchange_listview_item, null);
			mExchangeHolder = new ExchangeHolder();
			mExchangeHolder.icon = (ImageView)convertView.findViewById(R.id.exchange_item_icon);
			mExchangeHolder.title = (TextView)convertView.findViewById(R.id.exchange_item_title);
			mExchangeHolder.info = (TextView)convertView.findViewById(R.id.exchange_item_info);
			convertView.setTag(mExchangeHolder);
		} else {
			// A recycled view was inflated by this adapter earlier, so its tag already holds the
			// holder.
			mExchangeHolder = (ExchangeHolder)convertView.getTag();
		}
		Exchange exchange = mArrayList.get(position);
		mExchangeHolder.title.setText(exchange.getTitle());
		mExchangeHolder.info.setText(exchange.getInfo());
		// Type ids 0 to 3 each pick their own icon, e.g. 3 gives the alipay drawable; any other
		// id, negative ones included, falls back to the launcher icon.
		switch(exchange.getTypeId()) {
		case 0:
			mExchangeHolder.icon.setBackgroundResource(R.drawable.exchange_qq_icon);
			break;
		case 1:
			mExchangeHolder.icon.setBackgroundResource(R.drawable.exchange_mobile_icon);
			break;
		case 2:
			mExchangeHolder.icon.setBackgroundResource(R.drawable.exchange_3g_icon);
			break;
		case 3:
			mExchangeHolder.icon.setBackgroundResource(R.drawable.exchange_alipay_icon);
			break;
		default:
			mExchangeHolder.icon.setBackgroundResource(R.drawable.ic_launcher);
			break;
		}
		return convertView;
	}

}
