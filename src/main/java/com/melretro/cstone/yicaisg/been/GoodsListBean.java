/*
 * Holds one product list entry entirely as strings, including id, categoryid and both prices, with
 * no logic.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 商品列表(price_one 显示价, price_two 实价)
 */
public class GoodsListBean {
	/**
	 * A String here, while several other beans in this package use int ids.
	 */
	private String id;
	private String categoryid;
	/**
	 * A String, so arithmetic needs parsing first, for example with Integer.parseInt or new
	 * BigDecimal, and a null or non-numeric value then throws.
	 */
	private String price_one;
	private String price_two;
	private String pic;
	private String url;
	private String name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public String getPrice_one() {
		return price_one;
	}
	public void setPrice_one(String price_one) {
		this.price_one = price_one;
	}
	public String getPrice_two() {
		return price_two;
	}
	public void setPrice_two(String price_two) {
		this.price_two = price_two;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
