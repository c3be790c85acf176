/*
 * Describes one favourited article: picture, title, int id, URL, avatar, appraise count and two
 * separate name fields, author and name. The id is an int while AuthorArticleListBean holds
 * article ids as strings, so code moving ids between them must convert.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 收藏的文章列表
 */
public class GetAListOfCollectionsBean {
	private String pic;
	private String title;
	private int id;
	private String url;
	private String avatar;
	private int appraise;
	private String author;
	private String name;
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
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getAppraise() {
		return appraise;
	}
	public void setAppraise(int appraise) {
		this.appraise = appraise;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
