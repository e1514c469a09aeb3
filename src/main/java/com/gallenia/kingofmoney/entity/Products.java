package com.gallenia.kingofmoney.entity;

/**
 * One bank product of the Baidu products list: its title, a short description, its icon and the
 * page the experience screen opens.
 */
public class Products {
	private String title;
	private String info;
	private int iconRes;
	private String url;

	public Products(String title, String info, int iconRes, String url) {
		this.title = title;
		this.info = info;
		this.iconRes = iconRes;
		this.url = url;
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

	public String getUrl() {
		return url;
	}
}
