/*
 * Describes one filter or sort condition. It holds category, name, value and column_name strings
 * plus an optional list of name/value pairs in the nested Column_value class. Nothing is computed:
 * data only goes in through setters and comes out through getters.
 */
package com.melretro.cstone.yicaisg.been;

import java.util.ArrayList;

/**
 * 商品筛选条件(category 0 排序, 1 属性列)
 */
public class GoodSortTypeBean {
	/**
	 * Kept as a String, while ScreeningConditionsBean keeps its category as an int, so comparing
	 * the two needs a conversion and equals rather than ==.
	 */
	private String category;
	private String name;
	private String value;
	private String column_name;
	private ArrayList<Column_value> column_value;
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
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
	public String getColumn_name() {
		return column_name;
	}
	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}
	public ArrayList<Column_value> getColumn_value() {
		return column_value;
	}
	public void setColumn_value(ArrayList<Column_value> column_value) {
		this.column_value = column_value;
	}

	/**
	 * 属性值
	 */
	public static class Column_value {
		private String value;
		private String name;
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
