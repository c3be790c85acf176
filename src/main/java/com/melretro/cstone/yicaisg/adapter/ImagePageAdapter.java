package com.melretro.cstone.yicaisg.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * 大图浏览 ViewPager 的适配器, 与 TreasureVpAdapter 相同(每页一个 ImageView)
 */
public class ImagePageAdapter extends TreasureVpAdapter {

	public ImagePageAdapter(List<ImageView> list) {
		super(list);
	}
}
