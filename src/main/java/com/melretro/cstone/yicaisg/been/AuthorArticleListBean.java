/*
 * Combines an author's profile fields (avatar, name, description, background image) with one
 * article's fields (picture, title, id, URL, publish time, appraise count) in a single flat
 * object. The author fields match AuthorInformationBean one for one, so a list of these carries
 * the author data again on each row.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 作者文章列表
 */
public class AuthorArticleListBean {
	private String avatar;
	private String name;
	private String desc;
	private String backimg;
	private String pic;
	private String title;
	/**
	 * The id is a String here, while GetAListOfCollectionsBean keeps article ids as int.
	 */
	private String id;
	private String url;
	private String pubtime;
	private int appraise;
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
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPubtime() {
		return pubtime;
	}
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
	public int getAppraise() {
		return appraise;
	}
	public void setAppraise(int appraise) {
		this.appraise = appraise;
	}
}
