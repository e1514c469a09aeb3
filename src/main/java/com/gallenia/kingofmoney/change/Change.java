/*
 * Holds one list row; the fields are set once in the constructor and only read through the
 * getters. type keeps the number exactly as parsed from the file.
 */
package com.gallenia.kingofmoney.change;

/**
 * One row of a front list, read from a line "title%%info%%type%%url" of an assets list file. Type 1
 * shows the hot badge and 2 the new badge.
 */
public class Change {
	private String title;
	private String info;
	private int type;
	private String url;

	public Change(String title, String info, int type, String url) {
		this.title = title;
		this.info = info;
		this.type = type;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
