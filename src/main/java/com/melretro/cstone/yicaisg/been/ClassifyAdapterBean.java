/*
 * Models one cell of the category grid. CategoryDataAdapter reads title for the group header,
 * headerId to group cells, and url and name for the cell itself. Value and condition are carried
 * along untouched by that adapter.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 分类右侧网格的一项(带分组头)
 */
public class ClassifyAdapterBean {
	private String title;
	/**
	 * Cells with the same headerId share one header.
	 */
	private int headerId;
	private String url;
	private String name;
	private String value;
	private String condition;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getHeaderId() {
		return headerId;
	}
	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
}
