/*
 * Holds one cart line as a Serializable value: identifiers, count, display fields, an int price
 * and an ArrayList of Spec options. Spec is Serializable, which serializing the specs list
 * requires. Setters store references without copying.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车列表
 */
public class ShoppingCartListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int sid;
	private int pid;
	private String kh;
	/**
	 * Not checked against any Spec stock; count 5 with stock 2 is accepted.
	 */
	private int count;
	private String name;
	private String pic;
	private String url;
	/**
	 * An int, while ProductDetailsBean keeps its prices as Strings, so moving a price between them
	 * needs parsing.
	 */
	private int price;
	private ArrayList<Spec> specs;
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getKh() {
		return kh;
	}
	public void setKh(String kh) {
		this.kh = kh;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public ArrayList<Spec> getSpecs() {
		return specs;
	}
	public void setSpecs(ArrayList<Spec> specs) {
		this.specs = specs;
	}

	/**
	 * 规格
	 */
	public static class Spec implements Serializable {
		/**
		 * Spec is a separate type from ProductDetailsBean.Spec despite having the same fields, so
		 * its entries must be rebuilt field by field to move across.
		 */
		private static final long serialVersionUID = 1L;
		private String name;
		private String specsn;
		private int stock;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getSpecsn() {
			return specsn;
		}
		public void setSpecsn(String specsn) {
			this.specsn = specsn;
		}
		public int getStock() {
			return stock;
		}
		public void setStock(int stock) {
			this.stock = stock;
		}
	}
}
