/*
 * Holds one receiving address as a Serializable value with plain accessors. Its fields match
 * GetTheReceivingAddressListBean except that the address text sits in addres, read through
 * getAddres and setAddres. The two types are unrelated, so converting between them means copying
 * each field and mapping address to addres.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceivingAddressBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String receiver;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String zipcode;
	private String addres;
	/**
	 * An int, not a boolean, so values other than 0 and 1 are stored as given.
	 */
	private int is_default;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getAddres() {
		return addres;
	}
	public void setAddres(String addres) {
		this.addres = addres;
	}
	public int getIs_default() {
		return is_default;
	}
	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
}
