/*
 * Holds a product's detail view as one Serializable graph: banner image strings, text fields, two
 * price strings, and lists of Spec, Property_table and Comment_list entries, each nested class
 * Serializable. Setters store references and getters return them unchanged, so a list edited after
 * retrieval changes this bean. Every list stays null until its setter runs.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情(display_price 显示价, real_price 实价)
 */
public class ProductDetailsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds plain Strings, so it serializes without needing a nested type.
	 */
	private ArrayList<String> bannerArrayList;
	private String kh;
	private String name;
	private String descript;
	/**
	 * Both prices are Strings, so comparing or summing them needs parsing; a plain string compare
	 * puts "10" before "9".
	 */
	private String display_price;
	private String real_price;
	private ArrayList<Spec> spec;
	/**
	 * An int kept separate from have_appraise and comment_lists, and no setter keeps them in step;
	 * appraise_count 3 with an empty comment_lists is accepted.
	 */
	private int appraise_count;
	private boolean have_appraise;
	private String online_time;
	private ArrayList<Property_table> property_table;
	private String url;
	private ArrayList<Comment_list> comment_lists;
	public ArrayList<String> getBannerArrayList() {
		return bannerArrayList;
	}
	public void setBannerArrayList(ArrayList<String> bannerArrayList) {
		this.bannerArrayList = bannerArrayList;
	}
	public String getKh() {
		return kh;
	}
	public void setKh(String kh) {
		this.kh = kh;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
	public String getDisplay_price() {
		return display_price;
	}
	public void setDisplay_price(String display_price) {
		this.display_price = display_price;
	}
	public String getReal_price() {
		return real_price;
	}
	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}
	public ArrayList<Spec> getSpec() {
		return spec;
	}
	public void setSpec(ArrayList<Spec> spec) {
		this.spec = spec;
	}
	public int getAppraise_count() {
		return appraise_count;
	}
	public void setAppraise_count(int appraise_count) {
		this.appraise_count = appraise_count;
	}
	/**
	 * Uses the is prefix that JavaBeans allows for boolean getters, so introspection reports a
	 * property named have_appraise.
	 */
	public boolean isHave_appraise() {
		return have_appraise;
	}
	public void setHave_appraise(boolean have_appraise) {
		this.have_appraise = have_appraise;
	}
	public String getOnline_time() {
		return online_time;
	}
	public void setOnline_time(String online_time) {
		this.online_time = online_time;
	}
	public ArrayList<Property_table> getProperty_table() {
		return property_table;
	}
	public void setProperty_table(ArrayList<Property_table> property_table) {
		this.property_table = property_table;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public ArrayList<Comment_list> getComment_lists() {
		return comment_lists;
	}
	public void setComment_lists(ArrayList<Comment_list> comment_lists) {
		this.comment_lists = comment_lists;
	}

	/**
	 * 规格
	 */
	public static class Spec implements Serializable {
		/**
		 * Spec has the same fields as ShoppingCartListBean.Spec but is a separate type, so an
		 * ArrayList of one cannot be passed where the other is expected.
		 */
		private static final long serialVersionUID = 1L;
		private String name;
		private String specsn;
		/**
		 * An int, so zero stock and an unset stock both read as 0.
		 */
		private int stock;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getSpecsn() {
			return specsn;
		}
		public void setSpecsn(String specsn) {
			this.specsn = specsn;
		}
		public int getStock() {
			return stock;
		}
		public void setStock(int stock) {
			this.stock = stock;
		}
	}

	/**
	 * 参数表的一行(整行 JSON 文本)
	 */
	public static class Property_table implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Property_table keeps its whole row in this single name string; nothing here splits or
		 * parses it.
		 */
		private String name;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * 评论
	 */
	public static class Comment_list implements Serializable {
		private static final long serialVersionUID = 1L;
		private String username;
		private String useravatar;
		/**
		 * Kept as text, so it can be shown or sorted only as stored.
		 */
		private String createtime;
		private String content;
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getUseravatar() {
			return useravatar;
		}
		public void setUseravatar(String useravatar) {
			this.useravatar = useravatar;
		}
		public String getCreatetime() {
			return createtime;
		}
		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
	}
}
