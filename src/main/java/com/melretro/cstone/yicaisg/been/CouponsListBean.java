/*
 * Describes one coupon with id, serial number, title, picture, description, status and expiry
 * time, all as strings. GetCouponsListBean carries the same fields but keeps id and status as int,
 * so the two are not interchangeable without conversion.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 优惠券列表
 */
public class CouponsListBean {
	private String id;
	private String sn;
	private String title;
	private String pic;
	private String desc;
	/**
	 * Held as text, so comparing it with numeric status codes needs parsing first.
	 */
	private String status;
	private String expiredtime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getExpiredtime() {
		return expiredtime;
	}
	public void setExpiredtime(String expiredtime) {
		this.expiredtime = expiredtime;
	}
}
