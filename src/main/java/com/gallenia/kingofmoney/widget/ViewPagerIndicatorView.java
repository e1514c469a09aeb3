/*
 * Inflates tab_indicator_layout into a vertical row of tabs above a ViewPager. setupLayout turns
 * each map entry into one tab and one page. The tab's click listener and the pager's page listener
 * keep the two in step through select, which colours the tab of the page shown. The tabs list is
 * the shared state that select walks.
 */
package com.gallenia.kingofmoney.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A row of tabs over a ViewPager. Each tab shows a label and an amount; tapping a tab shows its
 * page, and the tab of the page shown is highlighted.
 */
public class ViewPagerIndicatorView extends LinearLayout {

	private LinearLayout tabHost;
	private ViewPager viewPager;
	/**
	 * Kept in the same order as the pages, so tab i highlights with page i.
	 */
	private List<View> tabs = new ArrayList<View>();

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.tab_indicator_layout, this);
		tabHost = (LinearLayout) findViewById(R.id.tab_host);
		viewPager = (ViewPager) findViewById(R.id.pager);
	}

	/**
	 * One tab per entry, in map order; a key "label and amount" is written "labelandamount".
	 */
	public void setupLayout(Map<String, View> map) {
		// The page views are held here and reused, never rebuilt, each time the pager shows them.
		final List<View> pages = new ArrayList<View>();
		for (Map.Entry<String, View> entry : map.entrySet()) {
			// A key "Balanceand12.50" gives parts "Balance" and "12.50"; the first part goes to
			// the label and the second to the amount.
			String[] parts = entry.getKey().split("and");
			View tab = LayoutInflater.from(getContext()).inflate(R.layout.tab_indicator_item, tabHost, false);
			((TextView) tab.findViewById(R.id.indicator_text)).setText(parts[0]);
			((TextView) tab.findViewById(R.id.indicator_num)).setText(parts[1]);
			// Read before this entry's page is added, so the first tab opens page 0, the second
			// page 1, and so on.
			final int index = pages.size();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabHost.addView(tab);
			tabs.add(tab);
			pages.add(entry.getValue());
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same view is added and later removed each time its page comes into range, so
				// a page keeps its state between visits.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// The pager fires no page-selected event for the page it opens on, so the first tab is lit
		// by hand. With an empty map, nothing is lit.
		select(0);
	}

	private void select(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			// The selected tab gets an orange background and every other tab gets white.
			tabs.get(i).setBackgroundColor(i == position ? Color.parseColor("#f66300") : Color.WHITE);
		}
	}
}
