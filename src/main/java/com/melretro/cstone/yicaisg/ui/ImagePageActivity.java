/*
 * Full-screen image viewer that builds one ImageView per URL from the Intent's "imageList" and
 * loads each one asynchronously. The images are shown in a square ViewPager, with a
 * "current/total" counter kept in step with the selected page.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.ImagePageAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePageActivity extends BaseFunctionActivity implements OnPageChangeListener
{
	private Context context;
	private ViewPager imagePager;
	private List<ImageView> listViews;
	private TextView nowPosition;
	private List<String> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		context = this;
		setContentView(R.layout.image_page);
		imagePager = $(R.id.imagePage);
		nowPosition = $(R.id.nowPosition);
		// Any exception here, such as a missing imageList extra, is only printed and leaves the
		// pager without an adapter or page listener.
		try
		{
			imageList = (List<String>) getIntent().getSerializableExtra(
					"imageList");
			initPageView(imageList);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Both sides are set to data.getScreenWeight(), so the pager is square and centred
			// vertically.
			lp.height=data.getScreenWeight();
			lp.width=data.getScreenWeight();
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			imagePager.setLayoutParams(lp);
			imagePager.setAdapter(new ImagePageAdapter(listViews));
			int tempPosition = getIntent().getIntExtra("position", -1);
			if (tempPosition != -1)
			{
				imagePager.setCurrentItem(tempPosition);
				// The numbers are added before the string is joined, so position 2 of 5 images
				// shows 3/5. Without a position extra, the counter stays blank until the page
				// changes.
				nowPosition.setText(tempPosition + 1 + "/" + imageList.size());
			}
			imagePager.setOnPageChangeListener(this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 填充图片 */
	private void initPageView(List<String> list)
	{
		listViews = new ArrayList<ImageView>();
		for (int i = 0; i < list.size(); i++)
		{
			ImageView mImageView = new ImageView(context);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String uri = list.get(i);
			// Each image loads in its own task, so pages can appear before their pictures arrive.
			new ImageAsyncTask(context, mImageView, uri).execute();
			listViews.add(mImageView);
		}
	}

	@Override
	protected void initEvent()
	{
		
	}

	@Override
	protected void widgetClick(View v)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}

	@Override
	public void onPageSelected(int position)
	{
		// This is the same 1-based counter as in initView, so index 0 of 4 shows 1/4.
		nowPosition.setText(position + 1 + "/" + imageList.size());
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}
}
