/*
 * Shows the pictures passed as a serialized TreasurePic list under the img extra in a ViewPager.
 * Each picture gets one center-cropped ImageView loaded through BitmapUtils, and a counter text
 * follows the selected page.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasureVpAdapter;
import com.melretro.cstone.yicaisg.been.TreasurePic;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TreasureVpTitleActivity extends BaseActivity{
	private ViewPager vpShow;
	private BitmapUtils bitmapUtils;
	private TextView tvCount;
	private List<TreasurePic> list;
	private List<ImageView> listImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = MyApplication.getMyApp().getBitmapUtils(this);
		init();
	}
	
	public void init(){
		vpShow = (ViewPager) findViewById(R.id.treasurevp_title_detail);
		tvCount = (TextView) findViewById(R.id.treasurevp_count);
		Bundle bundle = this.getIntent().getExtras();
		// Without the img extra the pager gets no adapter and stays empty.
		if (bundle==null||!bundle.containsKey("img")) {
			
		}else {
			list = (List<TreasurePic>) getIntent().getExtras().getSerializable("img");
			listImageView = new ArrayList<ImageView>();
			for (int i = 0; i < list.size(); i++) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// BitmapUtils loads the picture in the background, so the view is added at once
				// and filled in when the image arrives.
				bitmapUtils.display(iv, list.get(i).getImage_url());
				listImageView.add(iv);
			}
			vpShow.setAdapter(new TreasureVpAdapter(listImageView));
			// The counter is one-based: with 5 images it starts at 1/5, and selecting page index 2
			// shows 3/5.
			tvCount.setText("1/"+list.size());
			vpShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					tvCount.setText((position+1)+"/"+list.size());
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}
	}
	@Override
	protected void initView() {
		setContentView(R.layout.treasure_vptitle_activity);
	}

}
