/*
 * A ListView whose SectionAdapter both supplies the rows and handles their taps.
 */
package com.gallenia.kingofmoney.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.gallenia.kingofmoney.adapter.SectionAdapter;

/**
 * A list of sections with header rows, laid out by a SectionAdapter, which also takes its taps.
 */
public class HeaderListView extends ListView {

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This is an overload, not an override: the adapter must be typed as a SectionAdapter to reach
	 * it. A plain ListAdapter goes to ListView's own setAdapter and gets no tap listener.
	 */
	public void setAdapter(SectionAdapter adapter) {
		super.setAdapter(adapter);
		setOnItemClickListener(adapter);
	}
}
