/*
 * Pages a ViewPager through caller-built ImageViews. The list's own view is added to the container
 * when a page is created and removed when it is destroyed. The view itself serves as the page key,
 * which is why isViewFromObject compares by identity. ImagePageAdapter reuses this class
 * unchanged.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * ViewPager 的适配器, 每页一个 ImageView (轮播图/宝物图片/大图浏览)
 */
public class TreasureVpAdapter extends PagerAdapter {

	private List<ImageView> list;

	public TreasureVpAdapter(List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = list.get(position);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
