/*
 * Binds a list of GetOrderListBean orders to order_all_adapter rows, one row per order. getView
 * inflates a row only when no recycled view is passed in, keeps that row's views in a ViewHolder
 * stored as its tag, and then fills the texts and image from the order and from the first entry of
 * its sub-item list. The status label comes from the map given to the constructor. The bottom
 * button strip is hidden on every bind.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.GetOrderListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentAdapter extends BaseAdapter {
	/**
	 * Starts empty so that getCount returns 0 after the no-argument constructor. The
	 * three-argument constructor replaces it with the caller's list reference.
	 */
	private ArrayList<GetOrderListBean> list = new ArrayList<GetOrderListBean>();
	/**
	 * Looks up the label for an order's status. It stays null unless the three-argument
	 * constructor sets it.
	 */
	private HashMap<Integer, String> map;

	public PaymentAdapter() {
		super();
	}

	public PaymentAdapter(Context ctx, ArrayList<GetOrderListBean> list,
			HashMap<Integer, String> map) {
		super(ctx);
		this.list = list;
		this.map = map;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its views are stored in a new holder only when nothing is
		// recycled. A recycled row brings its holder back through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_all_adapter, null);
			viewHolder.orderAdapter_headLine = $(convertView,
					R.id.orderAdapter_headLine);
			viewHolder.orderAdapter_number_text = $(convertView,
					R.id.orderAdapter_number_text);
			viewHolder.orderAdapter_num_text = $(convertView,
					R.id.orderAdapter_num_text);
			viewHolder.orderAdapter_money_text = $(convertView,
					R.id.orderAdapter_money_text);
			viewHolder.orderAdapter_img = $(convertView,
					R.id.orderAdapter_img);
			viewHolder.orderAdapter_title_text = $(convertView,
					R.id.orderAdapter_title_text);
			viewHolder.orderAdapter_price_text = $(convertView,
					R.id.orderAdapter_price_text);
			viewHolder.orderAdapter_count_text = $(convertView,
					R.id.orderAdapter_count_text);
			viewHolder.orderAdapter_status_text = $(convertView,
					R.id.orderAdapter_status_text);
			viewHolder.orderAdapter_bottom_LL = $(convertView,
					R.id.orderAdapter_bottom_LL);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Money, picture, title and count come from the first sub-item, while the price line shows
		// the order's total amount. An order with an empty sub-item list throws at the money text.
		// The catch logs it, and the views after that point keep what they last held.
		try {
			// Only the first row hides its headline. No branch here sets the headline visible.
			if (position == 0) {
				viewHolder.orderAdapter_headLine
						.setVisibility(View.GONE);
			}
			
			viewHolder.orderAdapter_bottom_LL
			.setVisibility(View.GONE);
			
			viewHolder.orderAdapter_number_text.setText("订单编号:"
					+ list.get(position).getSn());
			viewHolder.orderAdapter_num_text.setText("共"
					+ list.get(position).getTotal_count() + "件商品");
			viewHolder.orderAdapter_money_text.setText(list.get(position)
					.getmSonlists().get(0).getPrice()
					+ "元");

			new ImageAsyncTask(context, viewHolder.orderAdapter_img, list
					.get(position).getmSonlists().get(0).getPic()).execute();
			viewHolder.orderAdapter_title_text.setText(list.get(position)
					.getmSonlists().get(0).getName());
			viewHolder.orderAdapter_price_text
					.setText("¥"
							+ list.get(position).getTotal_amount());
			viewHolder.orderAdapter_count_text.setText("x"
					+ list.get(position).getmSonlists().get(0).getCount());
			viewHolder.orderAdapter_status_text.setText(map.get(list
					.get(position).getStatus()));
			
		} catch (Exception e) {
			Log.d("异常", "OrderAllAdapter   异常..");
			e.printStackTrace();
		}
		
		
		
		return convertView;
	}

	static final class ViewHolder {
		public LinearLayout orderAdapter_headLine;
		public TextView orderAdapter_number_text;
		public TextView orderAdapter_num_text;
		public TextView orderAdapter_money_text;
		public ImageView orderAdapter_img;
		public TextView orderAdapter_title_text;
		public TextView orderAdapter_price_text;
		public TextView orderAdapter_count_text;
		public TextView orderAdapter_status_text;
		public LinearLayout orderAdapter_bottom_LL;
	}
}
