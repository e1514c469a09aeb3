/*
 * A MainTask with one more fixed field, url. The shared list adapter can show it, while the caller
 * reads the url of the row that was tapped.
 */
package com.gallenia.kingofmoney.entity;

/**
 * One bank product of the Baidu products list: its title, a short description, its icon and the
 * page the experience screen opens.
 */
public class Products extends MainTask {
	private String url;

	public Products(String title, String info, int iconRes, String url) {
		super(title, info, iconRes);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
