/*
 * Holds one article comment with its creation time, and a reply with its own time. All four fields
 * are strings, so times stay in whatever text form they were set with.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 文章评论
 */
public class ArticleCommentsBean {
	private String content;
	private String createtime;
	private String reply;
	private String replytime;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getReplytime() {
		return replytime;
	}
	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
}
