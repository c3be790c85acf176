/*
 * Holds an author's avatar, name, description and background image, the same four fields that open
 * AuthorArticleListBean, each with a plain getter and setter.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 作者信息
 */
public class AuthorInformationBean {
	private String avatar;
	private String name;
	private String desc;
	private String backimg;
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getBackimg() {
		return backimg;
	}
	public void setBackimg(String backimg) {
		this.backimg = backimg;
	}
}
