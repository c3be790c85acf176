/*
 * Shows GetOrderListBean orders as rows and fills only those with status "496", using the order
 * number, item count, total amount, the first sub-item's price, picture, title and count, and a
 * status label looked up in map. Each filled row wires two image buttons: confirm-receipt passes
 * the order id to OnConfirmGoodListener, and see-logistics passes the sn to
 * OnSeeLogisticsListener. The caller supplies the list, the status-label map and both listeners
 * through the constructor.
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

public class DeliveryAdapter extends BaseAdapter {
	/**
	 * Shared across calls: each getView overwrites it before use, so it refers only to the row
	 * currently being bound.
	 */
	private ViewHolder holder = null;
	private ArrayList<GetOrderListBean> list = new ArrayList<GetOrderListBean>();
	private HashMap<Integer, String> map;
	private OnSeeLogisticsListener onSeeLogisticsListener;
	private OnConfirmGoodListener onConfirmGoodListener;
	public DeliveryAdapter() {
		super();
	}
	/**
	 * No argument is checked; list must be non-null for getCount, and map and both listeners are
	 * used once a status "496" row is bound or its buttons are clicked.
	 */
	public DeliveryAdapter(Context context,ArrayList<GetOrderListBean> list,HashMap<Integer, String> map,OnSeeLogisticsListener onSeeLogisticsListener,OnConfirmGoodListener onConfirmGoodListener){
		super(context);
		this.list = list;
		this.map = map;
		this.onSeeLogisticsListener = onSeeLogisticsListener;
		this.onConfirmGoodListener = onConfirmGoodListener;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row that is not bound below, or whose bind stops at an empty sub-list, gets a fresh
		// view, so that it shows and does nothing of the order a recycled row showed before.
		if (convertView == null || !"496".equals(list.get(position).getStatus())
				|| list.get(position).getmSonlists().isEmpty()) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_all_adapter, null);
			holder.orderAdapter_headLine = $(convertView, R.id.orderAdapter_headLine);
			holder.orderAdapter_number_text = $(convertView, R.id.orderAdapter_number_text);
			holder.orderAdapter_num_text = $(convertView, R.id.orderAdapter_num_text);
			holder.orderAdapter_money_text = $(convertView, R.id.orderAdapter_money_text);

			holder.orderAdapter_img = $(convertView, R.id.orderAdapter_img);
			holder.orderAdapter_title_text = $(convertView, R.id.orderAdapter_title_text);
			holder.orderAdapter_price_text = $(convertView, R.id.orderAdapter_price_text);
			holder.orderAdapter_count_text = $(convertView, R.id.orderAdapter_count_text);
			holder.orderAdapter_status_text = $(convertView, R.id.orderAdapter_status_text);

			holder.orderAdapter_bottomImg2 = $(convertView, R.id.orderAdapter_bottomImg2);
			holder.orderAdapter_bottomImg1 = $(convertView, R.id.orderAdapter_bottomImg1);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// The head line is hidden on the first row only, so it shows above every row after the
			// first.
			if(position == 0){
				holder.orderAdapter_headLine.setVisibility(View.GONE);
			} else {
				holder.orderAdapter_headLine.setVisibility(View.VISIBLE);
			}
			// Only status "496" rows are bound; other statuses leave their fresh views empty.
			if("496".equals(list.get(position).getStatus())){
				holder.orderAdapter_number_text.setText("订单编号:" + list.get(position).getSn());
				holder.orderAdapter_num_text.setText("共"+ list.get(position).getTotal_count()+"件商品");
				// Money, picture, title and count come from the first sub-item only; an empty
				// mSonlists throws and is caught below, leaving the fresh row partly filled.
				holder.orderAdapter_money_text.setText(list.get(position).getmSonlists().get(0).getPrice()+"元");
				
				new ImageAsyncTask(context, holder.orderAdapter_img, list.get(position).getmSonlists().get(0).getPic()).execute();
	
				holder.orderAdapter_title_text.setText(list.get(position).getmSonlists().get(0).getName());
				holder.orderAdapter_price_text.setText("¥"+list.get(position).getTotal_amount());
				holder.orderAdapter_count_text.setText("x"+list.get(position).getmSonlists().get(0).getCount());
				// The status string is parsed to an int to find its label, so "496" looks up key
				// 496; map.get gives null when that key is absent.
				holder.orderAdapter_status_text.setText(map.get(Integer.parseInt(list.get(position).getStatus())));
				
				
				holder.orderAdapter_bottomImg2.setBackgroundResource(R.drawable.querenshouhuo);//确认收货
				// Both listeners read list.get(position) at click time, so they act on whatever
				// order sits at that position when the button is pressed.
				holder.orderAdapter_bottomImg2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onConfirmGoodListener.onConfirmGoodClick(list.get(position).getId());
					}
				});
				
				holder.orderAdapter_bottomImg1.setBackgroundResource(R.drawable.chakanwuliu);//查看物流
				holder.orderAdapter_bottomImg1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onSeeLogisticsListener.onSeeLogisticsClick(list.get(position).getSn());
					}
				});
			}
			

		
		} catch (Exception e) {
			// Exceptions thrown while binding are logged under a fixed tag and printed; the row is
			// still returned with whatever was set before the throw.
			Log.d("异常", "UnPaymentAdapter   异常..");
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 记录所有控件的实体类
	 * 
	 */
	static final class ViewHolder {

		public LinearLayout orderAdapter_headLine;
		public TextView orderAdapter_number_text;
		public TextView orderAdapter_num_text;
		public TextView orderAdapter_money_text;
		public ImageView orderAdapter_img;
		public ImageView orderAdapter_bottomImg1;
		public ImageView orderAdapter_bottomImg2;
		public TextView orderAdapter_title_text;
		public TextView orderAdapter_price_text;
		public TextView orderAdapter_count_text;
		public TextView orderAdapter_status_text;

	}

	public ArrayList<GetOrderListBean> getList() {
		return list;
	}

	/**
	 * Only the reference is swapped; rows change when the list view next calls getCount and
	 * getView.
	 */
	public void setList(ArrayList<GetOrderListBean> list) {
		this.list = list;
	}
	/**
	 * Receives the order sn.
	 */
	public interface OnSeeLogisticsListener {
		public void onSeeLogisticsClick(String sn);
	}
	public interface OnConfirmGoodListener {
		/**
		 * Receives the order id of the row whose confirm-receipt button was clicked.
		 */
		public void onConfirmGoodClick(int id);
	}
}
