/*
 * Flattens sections into one run of list positions: each section takes an optional header position
 * and then its rows. getItem, getItemViewType, getView and onItemClick all go through locate,
 * which walks the sections from the first, so each call costs time linear in the section count.
 * Register the adapter as the list's OnItemClickListener to receive row taps; taps on a header are
 * dropped.
 */
package com.gallenia.kingofmoney.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section is a header row (when hasSectionHeaderView says
 * so) followed by that section's rows. Subclasses describe the sections; a tap on a row comes to
 * onRowItemClick with its section and row.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	public abstract int numberOfSections();

	public abstract int numberOfRows(int section);

	public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

	public abstract Object getRowItem(int section, int row);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	public boolean hasSectionHeaderView(int section) {
		return false;
	}

	public int getSectionHeaderViewTypeCount() {
		return 1;
	}

	public int getSectionHeaderItemViewType(int section) {
		return 0;
	}

	public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
	}

	/**
	 * Finds the section and row of a list position; row -1 is the section's header.
	 */
	private int[] locate(int position) {
		int sections = numberOfSections();
		for (int section = 0; section < sections; section++) {
			if (hasSectionHeaderView(section)) {
				// Take sections of 2 and 3 rows, both with headers, and position 4. It is not 0,
				// so it becomes 3. 3 is not below 2, so it becomes 1. In the next header check 1
				// becomes 0, and 0 < 3 gives {1, 0}.
				if (position == 0) {
					return new int[] { section, -1 };
				}
				position--;
			}
			int rows = numberOfRows(section);
			if (position < rows) {
				return new int[] { section, position };
			}
			position -= rows;
		}
		// Reached when the position is at or past getCount().
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getCount() {
		int count = 0;
		int sections = numberOfSections();
		for (int section = 0; section < sections; section++) {
			// Each section adds its rows plus one for a header, so 2 and 3 rows with headers give
			// 7.
			count += numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		// A header position has no item, so it gives null.
		return at[1] < 0 ? null : getRowItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// the header types, then one type for the rows
		return getSectionHeaderViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		// Header types must stay within 0 to getSectionHeaderViewTypeCount()-1. All rows share the
		// next number, which keeps the total equal to getViewTypeCount.
		return at[1] < 0 ? getSectionHeaderItemViewType(at[0]) : getSectionHeaderViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return getSectionHeaderView(at[0], convertView, parent);
		}
		return getRowView(at[0], at[1], convertView, parent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int[] at = locate(position);
		if (at[1] >= 0) {
			onRowItemClick(parent, view, at[0], at[1], id);
		}
	}
}
