/*
 * Lists received orders in order_all_adapter rows, each with a return button and an evaluate
 * button. getView builds or reuses a row and fills its texts and image from the order and its
 * first sub-item. It looks the status up by its parsed number and wires the two bottom images to
 * the listeners given to the constructor. The evaluate callback receives that row's whole order,
 * while the return callback receives nothing.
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

public class ReceivingAdapter extends BaseAdapter {
	private ArrayList<GetOrderListBean> list = new ArrayList<GetOrderListBean>();
	/**
	 * Keyed by the status number that Integer.parseInt reads from the order's status string. A
	 * status that is not a decimal integer throws NumberFormatException, and the catch below
	 * handles it before the buttons are set up.
	 */
	private HashMap<Integer, String> map;
	/**
	 * Both listeners are set only by the five-argument constructor and are called from the click
	 * handlers set in getView.
	 */
	private OnEvaluationListener onEvaluationListener;
	private OnReturnGoodListener onReturnGoodListener;
	public ReceivingAdapter() {
		super();
	}

	public ReceivingAdapter(Context ctx, ArrayList<GetOrderListBean> list,
			HashMap<Integer, String> map,
			OnEvaluationListener onEvaluationListener,
			OnReturnGoodListener onReturnGoodListener) {
		super(ctx);
		this.list = list;
		this.map = map;
		this.onEvaluationListener = onEvaluationListener;
		this.onReturnGoodListener = onReturnGoodListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 退货监听
	 */
	public interface OnReturnGoodListener{
		/**
		 * 退货回调
		 */
		void onReturnGoodClick();
	}
	public interface OnEvaluationListener {
		/**
		 * 评价回调，参数为整单数据
		 */
		void onEvaluationClick(GetOrderListBean getOrderListBean);
	}
	/**
	 * Held as a field rather than a local, so it refers to the holder of the row bound last. Each
	 * getView call assigns it before using it.
	 */
	private ViewHolder viewHolder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// An order without sub-items gets a fresh row, so that what its bind leaves unset shows
		// nothing of the order a recycled row showed before.
		if (convertView == null || list.get(position).getmSonlists().isEmpty()) {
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
			viewHolder.orderAdapter_bottomImg2 = $(convertView,
					R.id.orderAdapter_bottomImg2);
			viewHolder.orderAdapter_bottomImg1 = $(convertView,
					R.id.orderAdapter_bottomImg1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Any failure below is logged and stops binding at that point. A button not yet reached
		// keeps the background and listener its view had, none on the fresh row of an order
		// without sub-items.
		try {
			// The headline is hidden on the first row and shown on all others, so a recycled row
			// always gets the visibility of its new position.
			if (position == 0) {
				viewHolder.orderAdapter_headLine
						.setVisibility(View.GONE);
			} else {
				viewHolder.orderAdapter_headLine.setVisibility(View.VISIBLE);
			}

			viewHolder.orderAdapter_number_text.setText("订单编号:"
					+ list.get(position).getSn());
			viewHolder.orderAdapter_num_text.setText("共"
					+ list.get(position).getTotal_count() + "件商品");
			
			// For an order with no sub-items, binding stops here. Only the headline, the order
			// number and the item count get filled in.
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
			viewHolder.orderAdapter_status_text.setText(map.get(Integer.parseInt(list
					.get(position).getStatus())));

			// A background and a new listener are set on each bind that gets this far, so a reused
			// row calls back for its current position rather than the one it showed before.
			viewHolder.orderAdapter_bottomImg2
			.setBackgroundResource(R.drawable.shenqingtuihuo);
			viewHolder.orderAdapter_bottomImg2.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onReturnGoodListener.onReturnGoodClick();
						}
					});
			
			viewHolder.orderAdapter_bottomImg1
					.setBackgroundResource(R.drawable.lijipingjia);
			viewHolder.orderAdapter_bottomImg1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads list.get(position) when clicked, so it passes whatever order
							// sits at that index at that moment.
							onEvaluationListener.onEvaluationClick(list
									.get(position));
						}
					});
		} catch (Exception e) {
			Log.d("异常", "UnPaymentAdapter   异常..");
			e.printStackTrace();
		}

		return convertView;
	}

	static final class ViewHolder {
		public LinearLayout orderAdapter_headLine;
		public ImageView orderAdapter_bottomImg2;
		public ImageView orderAdapter_bottomImg1;
		public TextView orderAdapter_number_text;
		public TextView orderAdapter_num_text;
		public TextView orderAdapter_money_text;
		public ImageView orderAdapter_img;
		public TextView orderAdapter_title_text;
		public TextView orderAdapter_price_text;
		public TextView orderAdapter_count_text;
		public TextView orderAdapter_status_text;
	}

}
