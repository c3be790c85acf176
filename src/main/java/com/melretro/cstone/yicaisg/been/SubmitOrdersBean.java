/*
 * Holds what order submission returns: an int id and total amount, plus a message and an sn
 * string, each in its own field with a plain getter and setter.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 提交订单返回
 */
public class SubmitOrdersBean {
	private int id;
	private int total_amount;
	private String message;
	private String sn;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(int total_amount) {
		this.total_amount = total_amount;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
}
