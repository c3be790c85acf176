/*
 * One wish list entry with id, name, price, url and wish time, each stored as a String exactly as
 * set, so price and wishtime need parsing before any arithmetic or date handling.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 愿望清单项
 */
public class TreasureWishList {
	private String id;
	private String name;
	private String price;
	private String url;
	private String wishtime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getWishtime() {
		return wishtime;
	}
	public void setWishtime(String wishtime) {
		this.wishtime = wishtime;
	}
}
