/*
 * Holds one condition as an int category plus name and value strings; because category is an int,
 * an unset one reads as 0.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 筛选条件
 */
public class ScreeningConditionsBean {
	private int category;
	private String name;
	private String value;
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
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
}
