/*
 * Counts for the treasure home header: order, wish total, item count and amount total, all kept as
 * Strings exactly as set, so a caller must parse them before comparing or summing.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 宝库首页统计
 */
public class TreasureHead {
	private String order;
	private String total_wish;
	private String total_count;
	private String total_amount;
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getTotal_wish() {
		return total_wish;
	}
	public void setTotal_wish(String total_wish) {
		this.total_wish = total_wish;
	}
	public String getTotal_count() {
		return total_count;
	}
	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
}
