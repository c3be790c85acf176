/*
 * Carries one favourited product: picture, name, price, URL and id. Price is an int here, while
 * GetBabyDetailsBean holds its price as a String, so values moved between them need conversion.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 收藏的商品列表
 */
public class AcquisitionOfGoodsListBean {
	private String pic;
	private String name;
	private int price;
	private String url;
	private int id;
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
