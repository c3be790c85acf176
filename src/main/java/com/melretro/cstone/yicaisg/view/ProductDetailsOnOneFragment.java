/*
 * Shows the first product's details: name, description, stock and spec, current price, a
 * struck-through original price and a swipeable banner of images. onCreateView binds the views and
 * starts a Timer whose background thread posts message 1 to the handler once a second. The handler
 * reads the product list the host activity holds and, once it has entries, fills the text fields,
 * builds the image pager and stops the timer. Tapping the spec text opens a single-choice dialog
 * of the first product's specs, which updates the spec name and stock shown. onDetach clears the
 * support Fragment's private child fragment manager through reflection.
 */
package com.melretro.cstone.yicaisg.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasureVpAdapter;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.ui.ProductDetailsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProductDetailsOnOneFragment extends Fragment implements View.OnClickListener {
	private ProductDetailsActivity activity;
	private View v;
	private TextView productDetial_originalPrice, productDetial_name_text,
			productDetial_text_text,productDetail_spec_text,
			productDetail_num_text, productDetail_kh_text, productDetail_price_text;
	private ViewPager productDetial_viewpage;
	private List<ImageView> listViews;
	/**
	 * Names of the specs listed in the last opened dialog; the dialog's listener indexes into this
	 * array.
	 */
	private String[] spec;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.product_details_on_one, null);
		// The cast requires the host to be a ProductDetailsActivity; any other host throws
		// ClassCastException here.
		activity = (ProductDetailsActivity) getActivity();
		// initView must run before initEvent, because initEvent uses the bound original-price
		// view.
		initView();
		initEvent();
		init();
		// Polls once a second, starting after one second, until the activity holds product data;
		// the handler cancels the timer once both the fields and the banner pager are filled, and
		// onDestroyView cancels it with the view. Each view gets a timer of its own, since a
		// cancelled timer or a scheduled TimerTask cannot be scheduled again.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Runs on the Timer's own thread, so it only posts a message and leaves all view
				// changes to the handler.
				task.run();
			}
		}, 1000, 1000);
		return v;
	}

	private void init() {
	}

	private void initView() {
		productDetial_originalPrice = (TextView) v.findViewById(R.id.productDetial_originalPrice);
		productDetial_name_text = (TextView) v.findViewById(R.id.productDetial_name_text);
		productDetial_text_text = (TextView) v.findViewById(R.id.productDetial_text_text);
		productDetail_kh_text = (TextView) v.findViewById(R.id.productDetail_kh_text);
		productDetail_price_text = (TextView) v.findViewById(R.id.productDetail_price_text);
		productDetail_num_text = (TextView) v.findViewById(R.id.productDetail_num_text);
		productDetail_spec_text = (TextView) v.findViewById(R.id.productDetail_spec_text);
		productDetial_viewpage = (ViewPager) v.findViewById(R.id.productDetial_viewpage);
		
		productDetail_spec_text.setOnClickListener(this);
	}
	
	private void initEvent() {
		//设置中划线
        productDetial_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
	}

	private void initData(ProductDetailsBean bean) {
		// An exception, such as a missing field or an empty spec list, stops filling at that
		// point; views set before it keep their new text.
		try {
			productDetial_name_text.setText(bean.getName().toString());
			productDetial_text_text.setText(bean.getDescript().toString());
			productDetail_kh_text.setText(bean.getKh().toString());
			// Stock and spec name start from the first spec, which is also what the dialog
			// preselects when the shown name matches it.
			productDetail_num_text.setText(bean.getSpec().get(0).getStock() + "");
			productDetail_spec_text.setText(bean.getSpec().get(0).getName());
			productDetail_price_text.setText(bean.getReal_price().toString());
			// The display price gets a yuan sign in front; a display price of 199 shows as "￥199".
			productDetial_originalPrice.setText(new StringBuffer().append("￥").append(bean.getDisplay_price()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPageView(ArrayList<String> bannerArrayList) {
		// One ImageView per banner URL, each loading its image asynchronously; every call replaces
		// the pager's adapter with a new one.
		listViews = new ArrayList<ImageView>();
		for (int i = 0; i < bannerArrayList.size(); i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String uri = bannerArrayList.get(i);
			new ImageAsyncTask(activity, imageView, uri).execute();
			listViews.add(imageView);
		}
		productDetial_viewpage.setAdapter(new TreasureVpAdapter(listViews));
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The activity is looked up again because the fragment may be detached when the
				// message arrives; a null result drops this tick and the timer keeps running.
				ProductDetailsActivity activity = (ProductDetailsActivity) getActivity();
				if (activity == null) {
					return;
				}
				try {
					// A null or empty list means the data has not arrived yet; returning here
					// skips the cancel, so polling continues.
					if (activity.getProductDetailsList() == null) {
						return;
					}
					ArrayList<ProductDetailsBean> productDetailsList = activity.getProductDetailsList();
					if (productDetailsList.size() == 0) {
						return;
					}
					//初始化数据
					initData(productDetailsList.get(0));	
					//初始化pageview
					initPageView(productDetailsList.get(0).getBannerArrayList());	
					// Reached only if initPageView returns normally; if it throws, the timer is
					// not cancelled and the next tick tries again.
					timer.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
			super.handleMessage(msg);
		};
	};
	
	Timer timer;
	Runnable task = new Runnable() {

        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// No further ticks after the view is gone.
		timer.cancel();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// A missing field or blocked access becomes a RuntimeException thrown from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.productDetail_spec_text:
			// No specs to choose from before the product data has loaded.
			if (activity.getProductDetailsList().isEmpty()) {
				break;
			}
			// Defaults to the first spec when the shown text matches no spec name.
			int location = 0;
			ArrayList<ProductDetailsBean.Spec> list = activity.getProductDetailsList().get(0).getSpec();
			spec = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				spec[i] = list.get(i).getName();
				// With duplicate names the last matching index wins.
				if (productDetail_spec_text.getText().equals(spec[i])) {
					location = i;
				}
			}
			AlertDialog.Builder builder=new AlertDialog.Builder(activity);
	        builder.setIcon(android.R.drawable.ic_dialog_info);
	        builder.setSingleChoiceItems(spec, location, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes both spec and list, since spec was built from list in the same
					// order and size.
					productDetail_spec_text.setText(spec[which]);
					productDetail_num_text.setText(list.get(which).getStock()+"");
					dialog.dismiss();
				}
			}
	        		);
	        builder.show();
	        
			break;

		default:
			break;
		}
	}
}
