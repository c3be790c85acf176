/*
 * Holds the details of one treasure: id, name, price as text, date, description, category id and
 * name, plus two image lists. The mpiclist entries are its photos and the mcertList entries its
 * certificates, each carrying only an image URL.
 */
package com.melretro.cstone.yicaisg.been;

import java.util.ArrayList;

/**
 * 宝贝详情
 */
public class GetBabyDetailsBean {
	private int id;
	private String name;
	private String price;
	private String date;
	private String desc;
	/**
	 * Both lists stay null until their setters run; nothing here creates them.
	 */
	private ArrayList<piclist> mpiclist;
	private ArrayList<certlist> mcertList;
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
	public ArrayList<piclist> getMpiclist() {
		return mpiclist;
	}
	public void setMpiclist(ArrayList<piclist> mpiclist) {
		this.mpiclist = mpiclist;
	}
	public ArrayList<certlist> getMcertList() {
		return mcertList;
	}
	public void setMcertList(ArrayList<certlist> mcertList) {
		this.mcertList = mcertList;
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

	/**
	 * 宝贝图片
	 */
	public static class piclist {
		private String image_url;
		public String getImage_url() {
			return image_url;
		}
		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
	}

	/**
	 * 宝贝证书
	 */
	public static class certlist {
		private String image_url;
		public String getImage_url() {
			return image_url;
		}
		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}
	}
}
