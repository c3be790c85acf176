/*
 * Holds one edited cart entry: count, id and sid as ints and specsn as a string. Nothing is
 * checked, so a count of 0 or below is stored as given.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 购物车编辑后的一项(id 为商品 pid)
 */
public class ShopCatItemBean {
	private int count;
	private String specsn;
	private int id;
	private int sid;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getSpecsn() {
		return specsn;
	}
	public void setSpecsn(String specsn) {
		this.specsn = specsn;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
}
