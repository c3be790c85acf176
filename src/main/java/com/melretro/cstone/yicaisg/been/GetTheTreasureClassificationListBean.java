/*
 * Pairs a name string with a value string; both stay null until their setters run, and no code
 * links the two.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 宝库分类
 */
public class GetTheTreasureClassificationListBean {
	private String name;
	private String value;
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
