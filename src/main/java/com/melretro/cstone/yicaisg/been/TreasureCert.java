/*
 * Wraps one certificate image url as a serializable value, so a list of them can be written out
 * inside a serialized TreasureDetail.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 宝贝证书图片
 */
public class TreasureCert implements Serializable {
	private static final long serialVersionUID = 1L;
	private String image_url;
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
