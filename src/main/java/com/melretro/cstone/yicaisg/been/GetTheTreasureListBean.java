/*
 * Holds one list entry: an int id and pic_count, plus pic and title strings, with no validation in
 * any setter.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 宝贝列表
 */
public class GetTheTreasureListBean {
	private int id;
	private String pic;
	private String title;
	/**
	 * Set on its own; no setter checks it against pic or rejects negative numbers.
	 */
	private int pic_count;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPic_count() {
		return pic_count;
	}
	public void setPic_count(int pic_count) {
		this.pic_count = pic_count;
	}
}
