/*
 * Holds a single image url string with a getter and setter.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 图片地址
 */
public class TreasureImg {
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
