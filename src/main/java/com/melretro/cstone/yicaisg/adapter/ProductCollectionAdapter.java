/*
 * Lists collected products, with a picture, name and price for each AcquisitionOfGoodsListBean.
 * getCount treats a null list as empty, so the no-argument constructor gives no rows until setList
 * supplies a list.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.AcquisitionOfGoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class ProductCollectionAdapter extends BaseAdapter {

	private List<AcquisitionOfGoodsListBean> list;

	public ProductCollectionAdapter() {
		super();
	}

	public ProductCollectionAdapter(Context ctx,
			ArrayList<AcquisitionOfGoodsListBean> list) {
		super(ctx);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_collection, null);
			viewHolder = new ViewHolder();
			viewHolder.img = $(convertView, R.id.item_collection_img);
			viewHolder.title = $(convertView, R.id.item_collection_title);
			viewHolder.price = $(convertView, R.id.item_collection_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is printed, and the row is returned with whatever was set
		// before the exception.
		try {
			new ImageAsyncTask(context, viewHolder.img, list.get(position)
					.getPic()).execute();
			viewHolder.title.setText(list.get(position).getName());

			// The price is prefixed with a full-width yen sign, so a price of 12.5 shows as ￥12.5.
			viewHolder.price
					.setText(new StringBuilder().append("￥")
							.append(list.get(position).getPrice()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public static final class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView price;
	}

	public List<AcquisitionOfGoodsListBean> getList() {
		return list;
	}

	/**
	 * Only replaces the reference. getCount and getView read the new list from their next call.
	 */
	public void setList(List<AcquisitionOfGoodsListBean> list) {
		this.list = list;
	}

}
