/*
 * Wraps one name string, which is null until setName is called.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 热门搜索词
 */
public class HotSearchBean {
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
