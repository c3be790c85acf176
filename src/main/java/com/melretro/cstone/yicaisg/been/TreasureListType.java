/*
 * One row of a treasure list: id, cover picture, picture count and title, all kept as Strings, so
 * pic_count must be parsed before use as a number.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 宝贝列表项
 */
public class TreasureListType {
	private String id;
	private String pic;
	private String pic_count;
	private String title;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic_count() {
		return pic_count;
	}
	public void setPic_count(String pic_count) {
		this.pic_count = pic_count;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
