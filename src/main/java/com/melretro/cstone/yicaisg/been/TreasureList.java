/*
 * Mutable pair of one TreasureHead and a list of TreasureHome entries, with plain getters and
 * setters and a toString that prints both. The setter keeps the caller's list reference as given.
 */
package com.melretro.cstone.yicaisg.been;

import java.util.List;

/**
 * 全部宝贝列表
 */
public class TreasureList{
	private TreasureHead th;
	private List<TreasureHome> tl;
	public TreasureHead getTh() {
		return th;
	}
	public void setTh(TreasureHead th) {
		this.th = th;
	}
	public List<TreasureHome> getTl() {
		return tl;
	}
	public void setTl(List<TreasureHome> tl) {
		this.tl = tl;
	}
	@Override
	public String toString() {
		return "TreasureList [th=" + th + ", tl=" + tl + "]";
	}
	

}
