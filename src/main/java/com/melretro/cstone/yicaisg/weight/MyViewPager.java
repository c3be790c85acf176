/*
 * ViewPager subclass that adds nothing; its two constructors forward to ViewPager's, so it behaves
 * exactly like one.
 */
package com.melretro.cstone.yicaisg.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 宝物详情的图片 ViewPager (布局中使用的 ViewPager 子类)
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
