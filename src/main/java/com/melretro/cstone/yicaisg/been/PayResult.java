/*
 * Carries erroCode, erroMsg and count with plain accessors. It is not Serializable, and count
 * reads 0 and both strings null until set.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 支付结果
 */
public class PayResult {
	private String erroCode;
	private String erroMsg;
	private int count;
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
}
