/*
 * Carries one order as a Serializable value: scalar order fields plus an ArrayList of Sonlist line
 * items. Getters return the stored references, and setters keep the argument as is, so editing a
 * list taken from getmSonlists edits this bean too. Every field holds its Java default, 0 or null,
 * until its setter runs.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单列表
 */
public class GetOrderListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String sn;
	private String status;
	/**
	 * An int, so an unset count reads as 0, the same as a real zero.
	 */
	private int total_count;
	private int total_amount;
	/**
	 * Null until setmSonlists runs, so callers must check it before iterating.
	 */
	private ArrayList<Sonlist> mSonlists;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
	public int getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(int total_amount) {
		this.total_amount = total_amount;
	}
	public ArrayList<Sonlist> getmSonlists() {
		return mSonlists;
	}
	public void setmSonlists(ArrayList<Sonlist> mSonlists) {
		this.mSonlists = mSonlists;
	}

	/**
	 * 订单商品
	 */
	public static class Sonlist implements Serializable {
		/**
		 * Sonlist must remain Serializable because serializing the outer bean writes each element
		 * of mSonlists, and an element that is not Serializable throws NotSerializableException.
		 */
		private static final long serialVersionUID = 1L;
		private int did;
		private int pid;
		private String specsn;
		private int count;
		private String pic;
		private String name;
		/**
		 * An int, so it holds only whole numbers, up to 2147483647.
		 */
		private int price;
		public int getDid() {
			return did;
		}
		public void setDid(int did) {
			this.did = did;
		}
		public int getPid() {
			return pid;
		}
		public void setPid(int pid) {
			this.pid = pid;
		}
		public String getSpecsn() {
			return specsn;
		}
		public void setSpecsn(String specsn) {
			this.specsn = specsn;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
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
	}
}
