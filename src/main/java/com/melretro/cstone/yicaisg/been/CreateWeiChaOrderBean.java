/*
 * Holds just the prepay_id of a WeChat prepay order, with its getter and setter.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 微信预支付订单
 */
public class CreateWeiChaOrderBean {
	private String prepay_id;
	public String getPrepay_id() {
		return prepay_id;
	}
	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
}
