/*
 * Record of one withdrawal, set in the constructor and never changed. title is stored but has no
 * getter. status keeps the server's raw code as an int and is not checked here.
 */
package com.gallenia.kingofmoney.entity;

/**
 * One withdrawal from the server's withdraw_history: amount, submit day, status code and kind
 * ("qq", "mobile" or "alipay").
 */
public class Withdraw {

	private float money;
	private String submitDate;
	private String title;
	private int status;
	private String type;

	public Withdraw(float money, String submitDate, String title, int status, String type) {
		this.money = money;
		this.submitDate = submitDate;
		this.title = title;
		this.status = status;
		this.type = type;
	}

	public float getMoney() {
		return money;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public int getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}
}
