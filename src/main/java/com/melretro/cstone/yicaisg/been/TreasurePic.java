/*
 * Wraps one picture's image url as a serializable value, matching the element type of
 * TreasureDetail's picture list.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 宝贝图片
 */
public class TreasurePic implements Serializable {
	private static final long serialVersionUID = 1L;
	private String image_url;
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
