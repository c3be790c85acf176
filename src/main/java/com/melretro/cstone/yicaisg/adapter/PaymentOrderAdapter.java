/*
 * Shows payment options from a list of maps, one payment_order_adapter row per map. Rows are
 * reused through a ViewHolder kept as the view's tag. Each map supplies an icon, a name, a
 * description and a selection image.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaymentOrderAdapter extends BaseAdapter{

	/**
	 * Empty by default, so getCount is 0 after the no-argument constructor.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	public PaymentOrderAdapter(){
		super();
	}

	public PaymentOrderAdapter(Context ctx,List<Map<String, Object>> list) {
		super(ctx);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.payment_order_adapter, null);
			viewHolder.paymentOrder_img = $(convertView, R.id.paymentOrder_img);
			viewHolder.paymentOrder_name_text = $(convertView, R.id.paymentOrder_name_text);
			viewHolder.paymentOrder_content_text = $(convertView, R.id.paymentOrder_content_text); 
			viewHolder.paymentOrder_isSelected_img = $(convertView, R.id.paymentOrder_isSelected_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each map must hold Integer drawable ids under "img" and "isSelecteImg", and non-null
		// values under "name" and "contentStr". A missing key or a value of another type throws
		// here, because this method catches nothing.
		viewHolder.paymentOrder_img.setBackgroundResource((Integer) list.get(position).get("img"));
		viewHolder.paymentOrder_name_text.setText(list.get(position).get("name").toString());
		viewHolder.paymentOrder_content_text.setText(list.get(position).get("contentStr").toString());
		viewHolder.paymentOrder_isSelected_img.setBackgroundResource((Integer) list.get(position).get("isSelecteImg")); 
		
		return convertView;
	}

	static class ViewHolder {
		ImageView paymentOrder_img;
		TextView paymentOrder_name_text;
		TextView paymentOrder_content_text; 
		ImageView paymentOrder_isSelected_img;
	}
}
