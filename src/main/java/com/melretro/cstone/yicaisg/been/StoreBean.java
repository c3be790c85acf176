/*
 * Groups the pieces of a store front page: lists of Navigator, Banner and Event entries plus a
 * single Pegasus_pro object, each a static nested class with plain accessors. None of these types
 * is Serializable. The lists and the Pegasus_pro reference stay null until set, and getters return
 * them as stored, so callers must check for null before use.
 */
package com.melretro.cstone.yicaisg.been;

import java.util.ArrayList;

/**
 * 商城首页
 */
public class StoreBean {
	private ArrayList<Navigator> navigator_List;
	private ArrayList<Banner> banner_List;
	private ArrayList<Event> event_List;
	/**
	 * A single object rather than a list, so the page holds at most one.
	 */
	private Pegasus_pro pegasus_pro;
	public ArrayList<Navigator> getNavigator_List() {
		return navigator_List;
	}
	public void setNavigator_List(ArrayList<Navigator> navigator_List) {
		this.navigator_List = navigator_List;
	}
	public ArrayList<Banner> getBanner_List() {
		return banner_List;
	}
	public void setBanner_List(ArrayList<Banner> banner_List) {
		this.banner_List = banner_List;
	}
	public ArrayList<Event> getEvent_List() {
		return event_List;
	}
	public void setEvent_List(ArrayList<Event> event_List) {
		this.event_List = event_List;
	}
	public Pegasus_pro getPegasus_pro() {
		return pegasus_pro;
	}
	public void setPegasus_pro(Pegasus_pro pegasus_pro) {
		this.pegasus_pro = pegasus_pro;
	}

	/**
	 * 导航
	 */
	public static class Navigator {
		private String name;
		/**
		 * Navigator keeps type and condition_type as ints, whereas Banner, Event and Pegasus_pro
		 * keep their link or condition types as Strings. Comparing a Navigator type with a Banner
		 * link_type therefore needs Integer.parseInt or String.valueOf first.
		 */
		private int type;
		private String value;
		private int condition_type;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public int getCondition_type() {
			return condition_type;
		}
		public void setCondition_type(int condition_type) {
			this.condition_type = condition_type;
		}
	}

	/**
	 * 轮播图
	 */
	public static class Banner {
		private String pic;
		private String link_type;
		private String link_value;
		/**
		 * Holds a String, so an equality check must use equals, since == on Strings compares
		 * references.
		 */
		private String link_condition_type;
		private String name;
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getLink_type() {
			return link_type;
		}
		public void setLink_type(String link_type) {
			this.link_type = link_type;
		}
		public String getLink_value() {
			return link_value;
		}
		public void setLink_value(String link_value) {
			this.link_value = link_value;
		}
		public String getLink_condition_type() {
			return link_condition_type;
		}
		public void setLink_condition_type(String link_condition_type) {
			this.link_condition_type = link_condition_type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * 活动
	 */
	public static class Event {
		/**
		 * Event mixes an int type with String link fields, so the two kinds of type are read and
		 * compared differently within one entry.
		 */
		private int type;
		private String content;
		private String link_type;
		private String link_value;
		private String link_condition_type;
		/**
		 * Named link_name here, while Banner carries its label in a plain name field.
		 */
		private String link_name;
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getLink_type() {
			return link_type;
		}
		public void setLink_type(String link_type) {
			this.link_type = link_type;
		}
		public String getLink_value() {
			return link_value;
		}
		public void setLink_value(String link_value) {
			this.link_value = link_value;
		}
		public String getLink_condition_type() {
			return link_condition_type;
		}
		public void setLink_condition_type(String link_condition_type) {
			this.link_condition_type = link_condition_type;
		}
		public String getLink_name() {
			return link_name;
		}
		public void setLink_name(String link_name) {
			this.link_name = link_name;
		}
	}

	/**
	 * 精品推荐
	 */
	public static class Pegasus_pro {
		/**
		 * Pegasus_pro holds the same trio of fields as Navigator, type, value and condition_type,
		 * but keeps type and condition_type as text instead of ints.
		 */
		private String type;
		private String value;
		private String condition_type;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public String getCondition_type() {
			return condition_type;
		}
		public void setCondition_type(String condition_type) {
			this.condition_type = condition_type;
		}
	}
}
