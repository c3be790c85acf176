/*
 * Shows a titled screen with a ViewPager whose pages are the views held in pagers. onCreate sets a
 * content view and calls initView, which sets the base layout and title and looks up the pager and
 * back image. initEvent then attaches the adapter and registers this activity as the back image's
 * click listener.
 */
package com.melretro.cstone.yicaisg.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 红宝石详细信息展示
 *
 */
public class PreciousInformationActivity extends BaseFunctionActivity {

	/**
	 * Backing list for the adapter: its size is the page count, and each position maps to the view
	 * at that index.
	 */
	private List<View> pagers = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.precious_information);
		initView();
	}

	@Override
	protected void initView() {
		BaseSetContentView(R.layout.precious_information);
		setBaseTitle("红宝石");
		setBaseRightView("编辑");
		
		mViewPager = $(R.id.mViewPager);
		// Reuses the base class's back image rather than a view from this layout.
		preciousInformation_back_img = backImg;
	}

	@Override
	protected void initEvent() {
		mViewPager.setAdapter(new mPagerAdapter());
		preciousInformation_back_img.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {

	}
	private ImageView preciousInformation_back_img;
	private ViewPager mViewPager;

	class mPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the view itself, because instantiateItem returns the view
			// it added.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view found by position in pagers, which is the same view instantiateItem
			// returned as object.
			container.removeView(pagers.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = pagers.get(position);
			container.addView(v);
			return v;
		}
	}

}
