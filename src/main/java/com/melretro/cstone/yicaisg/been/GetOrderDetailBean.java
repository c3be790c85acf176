/*
 * Holds one order's full detail: header fields such as serial number, code, status, times, credit
 * and totals, plus lists for delivery addresses, coupons, invoices, gifts and ordered goods. Every
 * list element type is a static nested class that also implements Serializable. The outer class
 * needs this because serializing it writes each element of its lists, and a non-Serializable
 * element would raise NotSerializableException. The nested classes are static, so they hold no
 * hidden reference to an enclosing order and can be built on their own.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class GetOrderDetailBean implements Serializable {
	/**
	 * A fixed id means later field changes do not make stored orders fail on an id mismatch.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Stored alongside addressobjList; nothing here checks that this id matches the id inside any
	 * AddressobjBean.
	 */
	private int addressid;
	/**
	 * Declared as List, so serialization works only if the list instance assigned here is itself
	 * Serializable, as ArrayList is.
	 */
	private List<AddressobjBean> addressobjList;
	private List<CardListBean> card_list;
	private String code;
	private String createtime;
	/**
	 * Credit is a String here but an int in AccessToPersonalInformationBean, so values copied
	 * between them need parsing.
	 */
	private String credit;
	private String delivertime;
	/**
	 * Invoice data is held as a list, so an order without one can carry an empty list or null, and
	 * readers must handle both.
	 */
	private List<InvoiceBean> invoice;
	private String message;
	private String paytime;
	private List<PresentListBean> present_list;
	private String sn;
	private List<SonlistBean> sonlist;
	/**
	 * An int with default 0, so an unset status reads the same as a status of 0.
	 */
	private int status;
	/**
	 * The amount is text while total_count is an int, so the amount must be parsed before any
	 * arithmetic.
	 */
	private String total_amount;
	private int total_count;
	public int getAddressid() {
		return addressid;
	}
	public void setAddressid(int addressid) {
		this.addressid = addressid;
	}
	public List<AddressobjBean> getAddressobjList() {
		return addressobjList;
	}
	public void setAddressobjList(List<AddressobjBean> addressobjList) {
		this.addressobjList = addressobjList;
	}
	public List<CardListBean> getCard_list() {
		return card_list;
	}
	public void setCard_list(List<CardListBean> card_list) {
		this.card_list = card_list;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getDelivertime() {
		return delivertime;
	}
	public void setDelivertime(String delivertime) {
		this.delivertime = delivertime;
	}
	public List<InvoiceBean> getInvoice() {
		return invoice;
	}
	public void setInvoice(List<InvoiceBean> invoice) {
		this.invoice = invoice;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public List<PresentListBean> getPresent_list() {
		return present_list;
	}
	public void setPresent_list(List<PresentListBean> present_list) {
		this.present_list = present_list;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public List<SonlistBean> getSonlist() {
		return sonlist;
	}
	public void setSonlist(List<SonlistBean> sonlist) {
		this.sonlist = sonlist;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public int getTotal_count() {
		return total_count;
	}
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	/**
	 * 收货地址
	 */
	public static class AddressobjBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Every field is a String except the int id, so zip codes and mobile numbers keep any
		 * leading zeros.
		 */
		private String address;
		private String city;
		private String district;
		private int id;
		private String mobile;
		private String province;
		private String receiver;
		private String zipcode;
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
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
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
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
		public String getReceiver() {
			return receiver;
		}
		public void setReceiver(String receiver) {
			this.receiver = receiver;
		}
		public String getZipcode() {
			return zipcode;
		}
		public void setZipcode(String zipcode) {
			this.zipcode = zipcode;
		}
	}

	/**
	 * 优惠券
	 */
	public static class CardListBean implements Serializable {
		/**
		 * Each nested class keeps its own fixed id, since serialization checks ids per class.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * Holds a coupon's description, id, picture, serial number and title, without the status
		 * and expiry time that GetCouponsListBean has.
		 */
		private String desc;
		private int id;
		private String pic;
		private String sn;
		private String title;
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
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
	}

	/**
	 * 发票
	 */
	public static class InvoiceBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * All four invoice fields, including type, are strings, so checks on type are text
		 * comparisons.
		 */
		private String content;
		private String give;
		private String title;
		private String type;
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getGive() {
			return give;
		}
		public void setGive(String give) {
			this.give = give;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * 赠品
	 */
	public static class PresentListBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Gift lines have exactly the same fields as SonlistBean (count, did, name, pic, pid,
		 * price, specsn). As a separate type, a gift cannot be placed in the goods list, or a
		 * goods line in the gift list.
		 */
		private int count;
		private int did;
		private String name;
		private String pic;
		private int pid;
		private int price;
		private String specsn;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public int getDid() {
			return did;
		}
		public void setDid(int did) {
			this.did = did;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public int getPid() {
			return pid;
		}
		public void setPid(int pid) {
			this.pid = pid;
		}
		public int getPrice() {
			return price;
		}
		public void setPrice(int price) {
			this.price = price;
		}
		public String getSpecsn() {
			return specsn;
		}
		public void setSpecsn(String specsn) {
			this.specsn = specsn;
		}
	}

	/**
	 * 订单商品
	 */
	public static class SonlistBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private int count;
		private int did;
		private String name;
		private String pic;
		private int pid;
		private int price;
		/**
		 * specsn is a String in both line types, so spec identifiers are compared as text.
		 */
		private String specsn;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public int getDid() {
			return did;
		}
		public void setDid(int did) {
			this.did = did;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public int getPid() {
			return pid;
		}
		public void setPid(int pid) {
			this.pid = pid;
		}
		public int getPrice() {
			return price;
		}
		public void setPrice(int price) {
			this.price = price;
		}
		public String getSpecsn() {
			return specsn;
		}
		public void setSpecsn(String specsn) {
			this.specsn = specsn;
		}
	}
}
