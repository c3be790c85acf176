/*
 * Holds one entry of a receiving-address list as plain fields with getters and setters and no
 * logic. Unlike ReceivingAddressBean it is not Serializable. The two share every field except the
 * address text, which that class keeps in addres, so moving data between them means copying field
 * by field.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 收货地址列表
 */
public class GetTheReceivingAddressListBean {
	private int id;
	private String receiver;
	private String mobile;
	private String province;
	private String city;
	private String district;
	private String zipcode;
	private String address;
	/**
	 * An int rather than a boolean, so any value is accepted, and an unset flag reads as 0.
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getIs_default() {
		return is_default;
	}
	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
}
