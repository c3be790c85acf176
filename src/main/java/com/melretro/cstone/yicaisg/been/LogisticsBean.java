/*
 * Pairs a time string with a content string; the time is kept as text and is not parsed into a
 * date.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 物流信息
 */
public class LogisticsBean {
	private String time;
	private String content;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
