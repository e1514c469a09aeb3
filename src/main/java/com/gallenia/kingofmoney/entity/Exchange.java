/*
 * Describes one exchange option, built once and only read afterwards. The getters return the
 * stored arrays themselves, so a caller that changes an array changes this Exchange too.
 */
package com.gallenia.kingofmoney.entity;

import java.io.Serializable;

/**
 * One kind of exchange from the server's exchange config. priceTextList holds the labels the
 * picker shows and priceList the amounts, index by index. Passed to the forms as an intent extra.
 */
public class Exchange implements Serializable {

	/**
	 * With the id fixed at 1, the version check when reading an Exchange back passes as long as
	 * the fields still match.
	 */
	private static final long serialVersionUID = 1L;

	private int typeId;
	private String title;
	private String info;
	private String[] priceTextList;
	private String[] priceList;

	public Exchange(int typeId, String title, String info, String[] priceTextList, String[] priceList) {
		this.typeId = typeId;
		this.title = title;
		this.info = info;
		this.priceTextList = priceTextList;
		this.priceList = priceList;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String[] getPriceTextList() {
		return priceTextList;
	}

	public String[] getPriceList() {
		return priceList;
	}
}
