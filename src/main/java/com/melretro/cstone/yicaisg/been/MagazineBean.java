/*
 * Holds one article entry as six strings with plain accessors; nothing is parsed or checked.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 杂志文章
 */
public class MagazineBean {
	private String pic;
	private String title;
	private String id;
	private String url;
	private String authorid;
	/**
	 * Text, not a date type, so sorting by it compares characters, which matches time order only
	 * if every value uses the same fixed-width format.
	 */
	private String pubtime;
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
	public String getAuthorid() {
		return authorid;
	}
	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}
	public String getPubtime() {
		return pubtime;
	}
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
}
