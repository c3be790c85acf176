/*
 * Serializable holder for one treasure being edited: text fields for purchase time, category id
 * and name, description, price, title and id, plus lists of certificate and picture objects. Every
 * scalar value is a String, price included, so callers must parse before doing arithmetic.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;
import java.util.List;

/**
 * 宝贝详情(编辑用)
 */
public class TreasureDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String boughttime;
	private String cid;
	private String cname;
	private String descript;
	private String price;
	private String title;
	private String id;
	/**
	 * Certificate images; serializing this object also writes each TreasureCert in the list, so
	 * that class has to be Serializable as well.
	 */
	private List<TreasureCert> listC;
	/**
	 * Picture images, held as TreasurePic objects that each carry only an image url.
	 */
	private List<TreasurePic> listP;
	public String getBoughttime() {
		return boughttime;
	}
	public void setBoughttime(String boughttime) {
		this.boughttime = boughttime;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<TreasureCert> getListC() {
		return listC;
	}
	public void setListC(List<TreasureCert> listC) {
		this.listC = listC;
	}
	public List<TreasurePic> getListP() {
		return listP;
	}
	public void setListP(List<TreasurePic> listP) {
		this.listP = listP;
	}
}
