/*
 * Serializable treasure detail in display form: id and cid are ints here, unlike the String ids in
 * TreasureDetail, and pictures and certificates are bare url string arrays rather than object
 * lists.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 宝贝详情(name 取 title, date 取 boughttime, desc 取 descript)
 */
public class TreasureDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String price;
	private String date;
	private String desc;
	/**
	 * The getters return these arrays themselves, not copies, so writing into an element of the
	 * array from getPiclist or getCertlist changes this bean.
	 */
	private String[] piclist;
	private String[] certlist;
	private int cid;
	private String cname;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String[] getPiclist() {
		return piclist;
	}
	public void setPiclist(String[] piclist) {
		this.piclist = piclist;
	}
	public String[] getCertlist() {
		return certlist;
	}
	public void setCertlist(String[] certlist) {
		this.certlist = certlist;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
}
