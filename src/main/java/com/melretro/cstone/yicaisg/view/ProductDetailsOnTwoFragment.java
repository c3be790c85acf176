/*
 * Shows three tabs of product detail under a radio group: a web page of graphic detail, a table of
 * product properties, and user comments. init empties a frame and inflates the layout for the tab
 * in isCurrentView; checking a radio button sets that index and calls init again. The graphic tab
 * also sends a ProductDetailsTask request with the stored user's token, and its success callback
 * keeps the list in listInfo, hands it and the first banner picture to the activity, and loads the
 * first bean's URL in the web view. The other two tabs only read listInfo, so they stay empty
 * until a graphic-tab request has succeeded. Error code 4008 opens the login page instead.
 */
package com.melretro.cstone.yicaisg.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.UserCommentAdapter;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.task.ProductDetailsTask;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.ProductDetailsActivity;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;
import com.stone.verticalslide.CustWebView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ProductDetailsOnTwoFragment extends Fragment implements View.OnClickListener {
	private ProductDetailsActivity activity;
	private View v;
	private RadioGroup productDetails_radioG;
	private RadioButton productDetail_GraphicDetails_RB,
			productDetail_ProductDetails_RB, productDetail_UserLeaver_RB;
	private ArrayList<ProductDetailsBean> listInfo;
	/**
	 * Tab index, 0 to 2; it starts at 0, so the first view created shows the graphic tab and sends
	 * the request.
	 */
	private int isCurrentView = 0;
	private TextView goodType, goodShape, goodCut, goodColor, goodPurity, goodWeight, goodNatural, goodCertificate, goodDimen;
	private DetailInfo detailInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.product_details_on_two, null);
		activity = (ProductDetailsActivity) getActivity();
		// Read once per view creation; it must be non-null, since the graphic-tab request reads
		// its token.
		detailInfo = SharedPreUtil.getInstance().getUser();
		// init runs before the radio group is bound because it needs only v and activity.
		init();
		initView();
		initEvent();
		return v;
	}

	private void init() {
		// 移除所有的视图
		FrameLayout productDetails_fragment = (FrameLayout) v.findViewById(R.id.productDetails_fragment);
		// Only one tab layout is in the frame at a time; each switch inflates a fresh one, so
		// going back to tab 0 sends the request again.
		productDetails_fragment.removeAllViews();
		// 动态添加视图
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (isCurrentView == 0) {
			View tabView = inflater.inflate(R.layout.graphic_details, null);
			// 设置tag
			tabView.setTag(0);

			productDetails_fragment.addView(tabView);
			
			initGraphicDetailsFragment(tabView);
		} else if (isCurrentView == 1) {
			View tabView = inflater.inflate(R.layout.product_details_center, null);
			//设置tag
			tabView.setTag(1);
			productDetails_fragment.addView(tabView);
			
			initProductDetai(tabView);

		} else if (isCurrentView == 2) {
			View tabView = inflater.inflate(R.layout.comment, null);
			// 设置tag
			tabView.setTag(2);
			productDetails_fragment.addView(tabView);
			
			initUserEvaluate(tabView);

		}
	}

	private void initView() {
		productDetails_radioG = (RadioGroup) v.findViewById(R.id.productDetails_radioG);
		productDetail_GraphicDetails_RB = (RadioButton) v.findViewById(R.id.productDetail_GraphicDetails_RB);
		productDetail_ProductDetails_RB = (RadioButton) v.findViewById(R.id.productDetail_ProductDetails_RB);
		productDetail_UserLeaver_RB = (RadioButton) v.findViewById(R.id.productDetail_UserLeaver_RB);	
	}
	
	private void initEvent() {
		productDetails_radioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 判断选的是哪个，并变换view
						if (checkedId == productDetail_GraphicDetails_RB.getId()) {
							isCurrentView = 0;
						} else if (checkedId == productDetail_ProductDetails_RB.getId()) {
							isCurrentView = 1;
						} else if (checkedId == productDetail_UserLeaver_RB.getId()) {
							isCurrentView = 2;
						}
						init();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	private void initGraphicDetailsFragment(final View gdfView) {
		// 进行图文详情的请求
		String id = "";
		// With no activity the id stays empty and the request is still sent with it.
		if (activity != null)
		{
			id = activity.getId();
		}

		log.d("tag", "id : " + id);
		// execute() starts the request; its result comes back through doSuccess.
		new ProductDetailsTask(activity, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", id, new ProductDetailsTask.CreateMediaListener() {

			@Override
			public void doSuccess(final ArrayList<ProductDetailsBean> list, int erroCode) {
				// The loading indicator is dismissed on every response, whatever the error code.
				activity.onHeadLoadAnimClick();//loading消失
				if (list != null && erroCode == 0) {
					activity.getProductDetails_loadRL().setVisibility(View.VISIBLE);
					listInfo = list;
					// Needs a non-empty list whose first bean has at least one banner; this call
					// is outside the try, so an empty one throws here.
					activity.setPic(list.get(0).getBannerArrayList().get(0));//图片路径
					activity.setProductDetailsList(list);//设置数据给activity
					// hasInited is false at this point, so only a null web view skips loading the
					// URL.
					boolean hasInited = false;
					try
					{
						// 设置内容
						CustWebView webview = (CustWebView) gdfView.findViewById(R.id.graphicDetails_webview);
						if (webview != null && !hasInited) {
							webview.loadUrl(list.get(0).getUrl());
						}
						// Outside the null check; a null web view throws NullPointerException
						// here, which the catch below prints.
						webview.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								// 处理webview中的超链接不跳转系统浏览器
								view.loadUrl(url);
								// Returning true after loading the link in this view keeps
								// navigation inside it.
								return true;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (erroCode == 4008) {
					startActivity(new Intent(getActivity(), LoginPageActivity.class));
				}
			}

		}).execute();
	}
	
	private void initProductDetai(View v) {
		// listInfo is filled only by the tab 0 request; until that response has arrived the tab
		// stays empty.
		if (listInfo == null) {
			return;
		}
		ArrayList<ProductDetailsBean.Property_table> property_table = listInfo.get(0).getProperty_table();
		// An empty table leaves the tab blank; otherwise entries 0 through 8 are read, so fewer
		// than nine entries throws IndexOutOfBoundsException.
		if (property_table.size() == 0) {
			return;
		}
		goodType = (TextView) v.findViewById(R.id.goodType);
		goodShape = (TextView) v.findViewById(R.id.goodShape);
		goodCut = (TextView) v.findViewById(R.id.goodCut);
		goodColor = (TextView) v.findViewById(R.id.goodColor);
		goodPurity = (TextView) v.findViewById(R.id.goodPurity);
		goodWeight = (TextView) v.findViewById(R.id.goodWeight);
		goodNatural = (TextView) v.findViewById(R.id.goodNatural);
		goodCertificate = (TextView) v.findViewById(R.id.goodCertificate);
		goodDimen = (TextView) v.findViewById(R.id.goodDimen);
		
		// Each name loses its first 7 and last 2 characters; a name of length 12 keeps indexes 7
		// to 9, three characters. Entry 6 drops 8 characters in front instead.
		goodType.setText(property_table.get(0).getName().substring(7, property_table.get(0).getName().length() - 2));
		goodShape.setText(property_table.get(1).getName().substring(7, property_table.get(1).getName().length() - 2));
		goodCut.setText(property_table.get(2).getName().substring(7, property_table.get(2).getName().length() - 2));
		goodColor.setText(property_table.get(3).getName().substring(7, property_table.get(3).getName().length() - 2));
		goodPurity.setText(property_table.get(4).getName().substring(7, property_table.get(4).getName().length() - 2));
		goodWeight.setText(property_table.get(5).getName().substring(7, property_table.get(5).getName().length() - 2));
		goodNatural.setText(property_table.get(6).getName().substring(8, property_table.get(6).getName().length() - 2));
		goodCertificate.setText(property_table.get(7).getName().substring(7, property_table.get(7).getName().length() - 2));
		goodDimen.setText(property_table.get(8).getName().substring(7, property_table.get(8).getName().length() - 2));	
	}
	
	private void initUserEvaluate(View v) {
		// Uses the comments of the first product bean only; empty until the tab 0 response is in.
		if (listInfo == null) {
			return;
		}
		ArrayList<ProductDetailsBean.Comment_list> comment_list = listInfo.get(0).getComment_lists();
		ListView pdotf_user_comment_list = (ListView) v.findViewById(R.id.pdotf_user_comment_list);
		// A new adapter is made each time the tab is shown, over the first bean's comment list.
		UserCommentAdapter adapter = new UserCommentAdapter(activity, comment_list);
		pdotf_user_comment_list.setAdapter(adapter);
	}

	/**
	 * Returns the stored list itself, null until a graphic-tab request has succeeded.
	 */
	public ArrayList<ProductDetailsBean> getListInfo() {
		return listInfo;
	}
}
