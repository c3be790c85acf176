/*
 * Groups two lists, mhead of head entries and mcategory of category entries, each a static nested
 * class with plain getters and setters. Neither the outer class nor its nested classes are
 * Serializable. Both lists are stored and returned by reference and stay null until set.
 */
package com.melretro.cstone.yicaisg.been;

import java.util.ArrayList;

/**
 * 宝库首页信息
 */
public class GetTreasureHouseOfHomeInformationBean {
	private ArrayList<head> mhead;
	private ArrayList<category> mcategory;
	public ArrayList<head> getMhead() {
		return mhead;
	}
	public void setMhead(ArrayList<head> mhead) {
		this.mhead = mhead;
	}
	public ArrayList<category> getMcategory() {
		return mcategory;
	}
	public void setMcategory(ArrayList<category> mcategory) {
		this.mcategory = mcategory;
	}

	/**
	 * 宝库统计
	 */
	public static class head {
		/**
		 * head is a static nested class, so an instance is built without an outer object, for
		 * example new GetTreasureHouseOfHomeInformationBean.head().
		 */
		private int totel_wish;
		private int total_count;
		private int total_amount;
		private int order;
		public int getTotel_wish() {
			return totel_wish;
		}
		public void setTotel_wish(int totel_wish) {
			this.totel_wish = totel_wish;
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
		public int getOrder() {
			return order;
		}
		public void setOrder(int order) {
			this.order = order;
		}
	}

	/**
	 * 宝库分类
	 */
	public static class category {
		/**
		 * category shares name and value with GetTheTreasureClassificationListBean and adds pic
		 * and count, but the types are unrelated, so a list of one cannot be assigned to a list of
		 * the other.
		 */
		private String name;
		private String value;
		private String pic;
		private int count;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
	}
}
