/*
 * A treasure type with a String id, a name and an sn, exposed through plain getters and setters.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 宝贝类型
 */
public class TreasureIcon {
	private String id;
	private String name;
	private String sn;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
}
