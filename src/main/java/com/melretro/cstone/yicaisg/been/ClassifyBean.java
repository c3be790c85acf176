/*
 * Models a three-level category tree: each top-level ClassifyBean holds Sonlist entries, and each
 * Sonlist holds the lower-case sonlist leaves. Only the top and leaf levels carry value and pic,
 * while the middle level has just a name and its children. CategoryAdapter shows the top level by
 * name.
 */
package com.melretro.cstone.yicaisg.been;

import java.util.ArrayList;

/**
 * 商品分类
 */
public class ClassifyBean {
	private String name;
	private String value;
	private String pic;
	/**
	 * Stays null until setSonlist runs, since nothing here initialises it.
	 */
	private ArrayList<Sonlist> sonlist;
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
	public ArrayList<Sonlist> getSonlist() {
		return sonlist;
	}
	public void setSonlist(ArrayList<Sonlist> sonlist) {
		this.sonlist = sonlist;
	}

	/**
	 * 二级分类
	 */
	public static class Sonlist {
		private String name;
		private ArrayList<sonlist> sonlist;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public ArrayList<sonlist> getSonlist() {
			return sonlist;
		}
		public void setSonlist(ArrayList<sonlist> sonlist) {
			this.sonlist = sonlist;
		}

		/**
		 * 三级分类
		 */
		public static class sonlist {
			private String name;
			private String value;
			private String pic;
			private String condition_type;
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
			public String getCondition_type() {
				return condition_type;
			}
			public void setCondition_type(String condition_type) {
				this.condition_type = condition_type;
			}
		}
	}
}
