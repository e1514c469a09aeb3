/*
 * Row data that never changes after construction. iconRes is a drawable resource id that the list
 * adapter hands to setImageResource, and subclasses such as Products add fields of their own.
 */
package com.gallenia.kingofmoney.entity;

/**
 * A row of the main screen's list: a title, a line of information and an icon.
 */
public class MainTask {
	private String title;
	private String info;
	private int iconRes;

	public MainTask(String title, String info, int iconRes) {
		this.title = title;
		this.info = info;
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public int getIconRes() {
		return iconRes;
	}
}
