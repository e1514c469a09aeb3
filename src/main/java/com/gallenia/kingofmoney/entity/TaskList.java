/*
 * Holder whose fields never change. Only name and adplatname have getters, so id, platform and
 * type are stored here but never read. The adapter builds each icon's name from adplatname.
 */
package com.gallenia.kingofmoney.entity;

/**
 * One daily task from the server's task_list: its id, platform, type, the name shown in the list and
 * the ad_plat_name that picks the offer wall a tap opens.
 */
public class TaskList {

	private String id;
	private String platform;
	private String type;
	private String name;
	private String adplatname;

	public TaskList(String id, String platform, String type, String name, String adplatname) {
		this.id = id;
		this.platform = platform;
		this.type = type;
		this.name = name;
		this.adplatname = adplatname;
	}

	public String getName() {
		return name;
	}

	public String getAdplatname() {
		return adplatname;
	}
}
