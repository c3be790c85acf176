/*
 * Describes one coupon like CouponsListBean, but with int id and status, so numeric checks on
 * status need no parsing. The remaining fields (serial number, title, picture, description and
 * expiry time) are strings.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 优惠券列表
 */
public class GetCouponsListBean {
	private int id;
	private String sn;
	private String title;
	private String pic;
	private String desc;
	/**
	 * Defaults to 0 when never set, which cannot be told apart from a real status of 0.
	 */
	private int status;
	private String expiredtime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getExpiredtime() {
		return expiredtime;
	}
	public void setExpiredtime(String expiredtime) {
		this.expiredtime = expiredtime;
	}
}
