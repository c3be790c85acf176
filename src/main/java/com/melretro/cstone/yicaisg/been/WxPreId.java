/*
 * Carries a WeChat prepay result: error code and message strings, an int count and the String id;
 * each field stays null or zero until its setter is called.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 微信预支付 id
 */
public class WxPreId {
	private String erroCode;
	private String erroMsg;
	private int count;
	private String id;
	public String getErroCode() {
		return erroCode;
	}
	public void setErroCode(String erroCode) {
		this.erroCode = erroCode;
	}
	public String getErroMsg() {
		return erroMsg;
	}
	public void setErroMsg(String erroMsg) {
		this.erroMsg = erroMsg;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
