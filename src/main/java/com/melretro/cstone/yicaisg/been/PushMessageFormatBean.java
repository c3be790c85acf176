/*
 * Holds one message's category, id and type as ints and its link and title as strings. An unset
 * int reads as 0, so 0 cannot be told apart from a missing value.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 推送消息格式
 */
public class PushMessageFormatBean {
	private int category;
	private int id;
	private String link;
	private String title;
	private int type;
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
