/*
 * Shows unpaid orders in a list, one row per GetOrderListBean. Each row holds the order number,
 * item total, amount and status, plus the first sub-item's picture, name, price and count. getView
 * uses inflater and context from the app's BaseAdapter and fills a ViewHolder. It binds pay and
 * cancel buttons whose clicks go to the two listeners passed in. Status text comes from the
 * caller's map, keyed by the order status parsed as an integer. The no-argument constructor keeps
 * the empty list and map and sets no listeners.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.annotation.SuppressLint;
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

/**
 * 未付款订单
 */
public class UnPaymentAdapter extends BaseAdapter {

	private ViewHolder holder = null; // 布局
	/**
	 * Replaced by the caller's list in the main constructor. The cancel listener receives this
	 * same list.
	 */
	private ArrayList<GetOrderListBean> list = new ArrayList<GetOrderListBean>();
	/**
	 * Maps a status code to its label. For a code missing from the map, map.get returns null and
	 * the status text gets no label.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> map = new HashMap<Integer, String>();

	private OnCancleOrderListener onCancleOrderListener;
	private OnPaymentListner onPaymentListner;

	public UnPaymentAdapter(Context context, ArrayList<GetOrderListBean> list,
			HashMap<Integer, String> map,
			OnCancleOrderListener onCancleOrderListener,
			OnPaymentListner onPaymentListner) {
		super(context);
		this.list = list;
		this.map = map;
		this.onCancleOrderListener = onCancleOrderListener;
		this.onPaymentListner = onPaymentListner;
	}

	public UnPaymentAdapter() {
		super();
	}

	@Override
	public int getCount() {
		Log.d("tag", list.size() + "----------");
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An order without sub-items gets a fresh row, so that what its bind leaves unset shows
		// nothing of the order a recycled row showed before.
		if (convertView == null || list.get(position).getmSonlists().isEmpty()) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_all_adapter, null);
			holder.orderAdapter_headLine = $(convertView,
					R.id.orderAdapter_headLine);
			holder.orderAdapter_number_text = $(convertView,
					R.id.orderAdapter_number_text);
			holder.orderAdapter_num_text = $(convertView,
					R.id.orderAdapter_num_text);
			holder.orderAdapter_money_text = $(convertView,
					R.id.orderAdapter_money_text);
			holder.orderAdapter_img = $(convertView, R.id.orderAdapter_img);
			holder.orderAdapter_title_text = $(convertView,
					R.id.orderAdapter_title_text);
			holder.orderAdapter_price_text = $(convertView,
					R.id.orderAdapter_price_text);
			holder.orderAdapter_count_text = $(convertView,
					R.id.orderAdapter_count_text);
			holder.orderAdapter_status_text = $(convertView,
					R.id.orderAdapter_status_text);
			holder.orderAdapter_bottomImg2 = $(convertView,
					R.id.orderAdapter_bottomImg2);
			holder.orderAdapter_bottomImg1 = $(convertView,
					R.id.orderAdapter_bottomImg1);

			// The holder travels with the row, so the reuse branch can skip the lookups.
			convertView.setTag(holder);
		} else { // 不为空则直接拿到之前的listview 缓存视图的集合
			holder = (ViewHolder) convertView.getTag();
		}
		// Any failure while binding is logged and swallowed. For example, an order with an empty
		// sub-list fails at get(0), leaving the rest of its fresh row empty and without listeners.
		try {
			if (position == 0) {
				// The first row has no headline above it.
				holder.orderAdapter_headLine.setVisibility(View.GONE);
			} else {
				holder.orderAdapter_headLine.setVisibility(View.VISIBLE);
			}

			holder.orderAdapter_number_text.setText("订单编号:"
					+ list.get(position).getSn());
			holder.orderAdapter_num_text.setText("共"
					+ list.get(position).getTotal_count() + "件商品");
			// The money column shows the first sub-item's price, while the price column below
			// shows the order total.
			holder.orderAdapter_money_text.setText(list.get(position)
					.getmSonlists().get(0).getPrice() + "元");
			new ImageAsyncTask(context, holder.orderAdapter_img, list
					.get(position).getmSonlists().get(0).getPic()).execute();
			holder.orderAdapter_title_text.setText(list.get(position)
					.getmSonlists().get(0).getName());
			holder.orderAdapter_price_text.setText("¥"
					+ list.get(position).getTotal_amount());
			holder.orderAdapter_count_text.setText("x"
					+ list.get(position).getmSonlists().get(0).getCount());
			// A status that is not an integer string makes parseInt throw. The catch below then
			// skips the status text and all button setup after it for this row.
			holder.orderAdapter_status_text.setText(map.get(Integer.parseInt(list.get(position)
					.getStatus())));

			// Each bind that gets this far sets both buttons' images and listeners again. A
			// recycled row then acts on its current order.
			holder.orderAdapter_bottomImg2
					.setBackgroundResource(R.drawable.dianshanglijizhifu);
			holder.orderAdapter_bottomImg2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position is captured per bind, so the listener gets this row's index.
					onPaymentListner.onPaymentClick(position);
				}
			});

			holder.orderAdapter_bottomImg1
					.setBackgroundResource(R.drawable.dianshangquxiaodingdan);
			holder.orderAdapter_bottomImg1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the order id, its row index and the adapter's own list, not a copy.
					onCancleOrderListener.onCancleOrderClick(
							list.get(position).getId(), position, list);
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
		public TextView orderAdapter_number_text;
		public TextView orderAdapter_num_text;
		public TextView orderAdapter_money_text;
		public ImageView orderAdapter_img;
		public TextView orderAdapter_title_text;
		public TextView orderAdapter_price_text;
		public TextView orderAdapter_count_text;
		public TextView orderAdapter_status_text;
		public ImageView orderAdapter_bottomImg2;
		public ImageView orderAdapter_bottomImg1;
	}

	public interface OnCancleOrderListener {
		void onCancleOrderClick(int id, int position,
				ArrayList<GetOrderListBean> list);
	}

	public interface OnPaymentListner {
		void onPaymentClick(int position);
	}
}
