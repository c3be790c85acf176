/*
 * Holds one wish-list entry with an int id and price, a name, the wish time as text, and a URL.
 * Because it is Serializable, a whole entry can be written into an Intent or Bundle.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 愿望清单
 */
public class GetAWishListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int price;
	private String wishtime;
	private String url;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getWishtime() {
		return wishtime;
	}
	public void setWishtime(String wishtime) {
		this.wishtime = wishtime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
