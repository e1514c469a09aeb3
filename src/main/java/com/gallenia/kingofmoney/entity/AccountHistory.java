/*
 * Holds seven text values for one history entry, set together by the constructor and then read or
 * replaced one at a time through getters and setters. Nothing is parsed or checked here, so dates,
 * amounts and JSON stay in whatever text form the caller gave.
 */
package com.gallenia.kingofmoney.entity;

public class AccountHistory {

	private String title;
	private String date;
	/**
	 * The amount change and the remaining amount are kept as strings, so any arithmetic or sorting
	 * on them must parse them first.
	 */
	private String moneyChange;
	private String moneyLeft;
	private String adPlatName;
    /**
     * Raw JSON text, stored and returned as is and never parsed in this class.
     */
    private String jsonInfo;
    private String withdrawType;
	
	/**
	 * Every parameter is a String, so a caller that swaps two arguments still compiles and
	 * silently stores values in the wrong fields; keep call sites in this exact order.
	 */
	public AccountHistory(String title, String date, String moneyChange, String moneyLeft, String adPlatName, String jsonInfo, String withdrawType) {
		this.title = title;
		this.date = date;
		this.moneyChange = moneyChange;
		this.moneyLeft = moneyLeft;
		this.adPlatName = adPlatName;
        this.jsonInfo = jsonInfo;
        this.withdrawType = withdrawType;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMoneyChange() {
		return moneyChange;
	}
	public void setMoneyChange(String moneyChange) {
		this.moneyChange = moneyChange;
	}
	public String getMoneyLeft() {
		return moneyLeft;
	}
	public void setMoneyLeft(String moneyLeft) {
		this.moneyLeft = moneyLeft;
	}
	public String getAdPlatName() {
		return adPlatName;
	}
	public void setAdPlatName(String adPlatName) {
		this.adPlatName = adPlatName;
	}

    public String getJsonInfo() {
        return jsonInfo;
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }
}
