/*
 * Holds order-confirmation data as a Serializable graph: a string array, an ArrayList of
 * present_list items, an ArrayList of card_list items and two int totals. Both nested classes
 * implement Serializable, which the outer bean needs for its lists to be written. Getters return
 * the stored array and lists themselves, so changes made through them show in the bean.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单赠品、可用优惠券和可用积分
 */
public class OrderGiftsCouponsAndCanBeIntegratedBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An array is Serializable when its elements are, and String is, so this field is written with
	 * the bean; it is null until setDetail runs.
	 */
	private String[] detail;
	private ArrayList<present_list> mpresent_list;
	private ArrayList<card_list> mcard_list;
	/**
	 * An int, so an unset value reads as 0, the same as a real 0.
	 */
	private int available_credit;
	private int total_amount;
	public String[] getDetail() {
		return detail;
	}
	public void setDetail(String[] detail) {
		this.detail = detail;
	}
	public ArrayList<present_list> getMpresent_list() {
		return mpresent_list;
	}
	public void setMpresent_list(ArrayList<present_list> mpresent_list) {
		this.mpresent_list = mpresent_list;
	}
	public ArrayList<card_list> getMcard_list() {
		return mcard_list;
	}
	public void setMcard_list(ArrayList<card_list> mcard_list) {
		this.mcard_list = mcard_list;
	}
	public int getAvailable_credit() {
		return available_credit;
	}
	public void setAvailable_credit(int available_credit) {
		this.available_credit = available_credit;
	}
	public int getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(int total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * 赠品
	 */
	public static class present_list implements Serializable {
		private static final long serialVersionUID = 1L;
		private int pid;
		private String specsn;
		private int count;
		private String pic;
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
	}

	/**
	 * 可用优惠券
	 */
	public static class card_list implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * A String here, while present_list keeps its pid as an int.
		 */
		private String cid;
		private String sn;
		private String title;
		private String pic;
		private String descript;
		public String getCid() {
			return cid;
		}
		public void setCid(String cid) {
			this.cid = cid;
		}
		public String getSn() {
			return sn;
		}
		public void setSn(String sn) {
			this.sn = sn;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getDescript() {
			return descript;
		}
		public void setDescript(String descript) {
			this.descript = descript;
		}
	}
}
