/*
 * Wraps a single column string, which is null until setColumn is called.
 */
package com.melretro.cstone.yicaisg.been;

/**
 * 搜索结果
 */
public class GetSearchResultsListBean {
	private String column;
	public String getColumn() {
		return column;
	}
	public void setColumn(String column) {
		this.column = column;
	}
}
