/*
 * Holds a push message with id, category, type, title, content, link and creation time.
 * GeTuiMessageListAdapter reads category to pick the row icon and shows title and content. Because
 * it is Serializable, a whole message can be put into an Intent.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 推送消息(category 0 系统/1 促销; type 0 文本/1 H5/2 本地链接)
 */
public class GetMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * The list icon treats 1 as promotion and every other value as a plain message.
	 */
	private int category;
	private int type;
	private String title;
	private String content;
	private String link;
	private String createtime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
