/*
 * Shows one treasure's full details. onCreate takes the TreasureHome passed under "bean", uses its
 * name as the title, prepares an empty certificate list, and fetches the details with
 * TreasureDetailTask. When the task returns a non-null TreasureDetailBean, initData fills the text
 * fields, builds a square image pager with one indicator dot per picture, and gives the
 * certificate image URLs to the list adapter. The right title button opens TreasureEditActivity
 * with the fetched detailBean. The share icon uses the name and picture of the TreasureHome from
 * the intent. Coming back from the editor either closes this screen or fetches the details again.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasureCertAdapter;
import com.melretro.cstone.yicaisg.adapter.TreasureVpAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.TreasureCert;
import com.melretro.cstone.yicaisg.been.TreasureDetailBean;
import com.melretro.cstone.yicaisg.been.TreasureHome;
import com.melretro.cstone.yicaisg.treasure.TreasureEditActivity;
import com.melretro.cstone.yicaisg.task.TreasureDetailTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.SharSDKForSharUtils;
import com.melretro.cstone.yicaisg.weight.ListViewForScrollView;
import com.melretro.cstone.yicaisg.weight.MyViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TreasureDetailActivity extends BaseFunctionActivity {
	private TextView td_name_text;
	private TextView td_price_text;
	private TextView td_date_text;
	private TextView td_type_text;
	private TextView td_miaosu_text;
	private ImageView td_share_img;
	private ListViewForScrollView td_zhengshu_lv;
	private MyViewPager treasuredetail_vp;
	/**
	 * Self reference set in initView; used as the Context for child views, tasks and the editor
	 * intent inside anonymous callbacks.
	 */
	private TreasureDetailActivity activity;
	private LinearLayout layout;
	/**
	 * Last detail object the fetch returned; stays null until the first successful response, and
	 * the edit button reads it.
	 */
	private TreasureDetailBean detailBean;
	/**
	 * Summary passed in by the caller; its id drives every fetch and refresh, and its name and pic
	 * drive sharing.
	 */
	private TreasureHome bean;
	private RelativeLayout treasuredetail_rl;
	/**
	 * Page indicator dots, one per picture; rebuilt by initIcons on each load, and indexed by page
	 * position in the change listener.
	 */
	private ImageView[] icons;
	/**
	 * Created empty once in initZhengshu; later loads only swap its list, so it must exist before
	 * any fetch completes.
	 */
	private TreasureCertAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base progress bar stays hidden; loading is shown with the dialog from
		// showProgressDialog instead.
		progressbar.setVisibility(View.GONE);
		Intent intent = getIntent();
		
		if(intent.getSerializableExtra("bean") != null){
			bean = (TreasureHome) intent.getSerializableExtra("bean");
			setBaseTitle(bean.getName());
		}
		// The adapter has to be set before initDataByNet, because the task's success callback ends
		// in fillZhengshuData, which uses adapter.
		initZhengshu();
		initDataByNet(bean.getId());
	}

	@Override
	protected void initView() {
		activity = this;
		BaseSetContentView(R.layout.treasure_detail);
		setBaseRightView("编辑");
		td_name_text = $(R.id.td_name_text);
		td_price_text = $(R.id.td_price_text);
		td_date_text = $(R.id.td_date_text);
		td_type_text = $(R.id.td_type_text);
		td_miaosu_text = $(R.id.td_miaosu_text);
		td_share_img = $(R.id.td_share_img);
		td_zhengshu_lv = $(R.id.td_zhengshu_lv);
		treasuredetail_vp = $(R.id.treasuredetail_vp);
		layout = $(R.id.layout);
		treasuredetail_rl = $(R.id.treasuredetail_rl);
		
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		function.setOnClickListener(this);
		td_share_img.setOnClickListener(this);
	}
	/**
	 * 获取数据
	 */
	private void initDataByNet(String id) {
		showProgressDialog(true);
		// Sends the token from detailInfo, the current time string, an empty string and the
		// treasure id; the listener runs once the task has a result.
		new TreasureDetailTask(activity, detailInfo.getTokeyn(),
				DateUtils.getTimeString(), "", id,
				new TreasureDetailTask.CreateMediaListener() {
					@Override
					public void doSuccess(TreasureDetailBean bean) {
						// The dialog is closed even when bean is null, so a failed load leaves the
						// fields as they were.
						activity.dissmissDialog();
						if (bean != null) {
							detailBean = bean;
							initData(bean);
						}
					}
				}).execute();

	}
	private void initData(TreasureDetailBean bean){
		String price = bean.getPrice();
		try{
			//保留两位小数点
			double priceD = Double.parseDouble(price);
			// The "#.00" pattern always prints two decimals and drops a leading zero, e.g.
			// "1234.5" becomes "1234.50" and "0.5" becomes ".50"; a non-numeric price falls into
			// the catch and is shown as received.
			DecimalFormat df   = new DecimalFormat("#.00");
			price = df.format(priceD);
		}catch (Exception e) {
			price = bean.getPrice();
		}
		
		String date = bean.getDate();
		String tempData = date.replaceAll("0", "").replaceAll("\\:", "").replaceAll("\\-", "");
		if(!"".equals(tempData)){
			
		}
		td_name_text.setText(bean.getName());
		td_price_text.setText(price);
		td_date_text.setText(date);
		td_type_text.setText(bean.getCname());
		td_miaosu_text.setText(bean.getDesc());
		// Pictures are set up before the certificates; each load replaces the pager adapter and
		// the dots.
		initTitlePage(bean.getPiclist());
		ArrayList<TreasureCert> list = new ArrayList<TreasureCert>();
		// Each certificate URL is wrapped in a TreasureCert with only image_url set, keeping the
		// server's order.
		for (int i = 0; i < bean.getCertlist().length; i++) {
			TreasureCert treasureCert = new TreasureCert();
			treasureCert.setImage_url(bean.getCertlist()[i]);
			list.add(treasureCert);
		}
		fillZhengshuData(list);
	}

	/**
	 * Builds one ImageView per picture URL. Each view shows the default image until its
	 * ImageAsyncTask loads the URL, then the pager gets all views in array order.
	 */
	private void initTitlePage(String[] picArr) {
		List<ImageView> imageViewList = new ArrayList<ImageView>();
		for (int i = 0; i < picArr.length; i++) {
			ImageView mImageView = new ImageView(activity);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String uri = picArr[i];
			mImageView.setImageResource(R.drawable.default_image);
			ImageAsyncTask task = new ImageAsyncTask(activity, mImageView, uri);
			task.execute();
			imageViewList.add(mImageView);
		}
		// Makes the picture area a square whose sides equal data.getScreenWeight(), e.g. 1080 by
		// 1080 for a width of 1080.
		ViewGroup.LayoutParams params = treasuredetail_vp.getLayoutParams();
		params.width = data.getScreenWeight();
		params.height = data.getScreenWeight();
		treasuredetail_rl.setLayoutParams(params);
		// The dots are built before the adapter is set, so the page-change listener already has an
		// icon for every page.
		initIcons(picArr.length);
		treasuredetail_vp.setAdapter(new TreasureVpAdapter(imageViewList));
	}

	private void initIcons(int length) {
		// Clears the dots from an earlier load so that a refresh does not add a second set.
		layout.removeAllViews();
		if (length != 0) {
			icons = new ImageView[length];
			for (int i = 0; i < length; i++) {
				icons[i] = new ImageView(activity);
				icons[i].setImageResource(R.drawable.selected_icon);
				icons[i].setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				icons[i].setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置宽高
				icons[i].setPadding(8, 0, 8, 0); // 设置边距
				icons[i].setMaxHeight(15);
				icons[i].setAdjustViewBounds(true);
				layout.addView(icons[i]);
			}
			// The pager opens on page 0, so the first dot starts in the highlighted state.
			icons[0].setImageResource(R.drawable.selected_icon_un2);
		}
		treasuredetail_vp
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					public void onPageSelected(int position) {
						// Resets every dot, then highlights the selected one; position maps
						// directly to icons because there is one dot per page.
						for (int i = 0; i < icons.length; i++) {
							icons[i].setImageResource(R.drawable.selected_icon);
						}
						icons[position]
								.setImageResource(R.drawable.selected_icon_un2);
					}

					public void onPageScrollStateChanged(int state) {
					}
				});
	}
	private void initZhengshu(){
		adapter = new TreasureCertAdapter(new ArrayList<TreasureCert>(), activity);
		td_zhengshu_lv.setAdapter(adapter);
	}
	/**
	 * Replaces the adapter's data and redraws the certificate list.
	 */
	private void fillZhengshuData(ArrayList<TreasureCert> list){
		logE(adapter == null ? "null" : "notNull");
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			break;
		case R.id.function:
			Intent intent = new Intent(activity,TreasureEditActivity.class);
			// Passes both the whole fetched bean and its id; this relies on detailBean having been
			// set by a finished fetch. Request code 1 brings control back to onActivityResult.
			intent.putExtra("bean", detailBean);
			intent.putExtra("id", detailBean.getId());
			startActivityForResult(intent, 1);
			break;
		case R.id.td_share_img:
			// Sharing uses the intent's summary picture and name, not the fetched picture list;
			// the name is passed as both title and text.
			String img = bean.getPic();
			String content = bean.getName();
			SharSDKForSharUtils.shar(activity, content, content, "", img);
			break;
		}

	}
	// 编辑返回时刷新; 宝物已删除 (RESULT_OK) 则回到列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			finish();
		} else if(bean != null){
			initDataByNet(bean.getId());
		}
		
		
	}

}
