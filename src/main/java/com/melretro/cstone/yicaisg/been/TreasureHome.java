/*
 * One entry that serves either as a home category or as a treasure in a category list: id, name,
 * count and picture, all Strings, with Serializable letting the whole object be written out.
 */
package com.melretro.cstone.yicaisg.been;

import java.io.Serializable;

/**
 * 宝库分类或宝贝(首页分类, 分类下的宝贝列表)
 */
public class TreasureHome implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String count;
	private String pic;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
