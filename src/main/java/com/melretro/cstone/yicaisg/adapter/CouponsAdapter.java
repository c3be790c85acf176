/*
 * Shows a list of card_list entries as rows of one image each: getView inflates or recycles a
 * coupons_adapter row, keeps its ImageView in a ViewHolder tag, and starts an ImageAsyncTask with
 * the entry's pic. The list can be swapped through setList, and getCount reads it on each call, so
 * a null list shows no rows.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.OrderGiftsCouponsAndCanBeIntegratedBean.card_list;

import java.util.ArrayList;

public class CouponsAdapter extends BaseAdapter{
	private ArrayList<card_list> list ;
	private int height = 1;
	public CouponsAdapter() {
		super();
	}

	public CouponsAdapter(Context context, ArrayList<card_list> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coupons_adapter, null);
			holder.couponsImg = (ImageView) convertView.findViewById(R.id.couponsImg);
	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// A new task is started on every bind, recycled rows included; any exception while
			// reading the entry or starting the task is printed and the row is returned as it
			// stands.
			new ImageAsyncTask(context,holder.couponsImg,list.get(position).getPic()){
				@Override
				public void setResult(Bitmap result, ImageView imageView) {
					super.setResult(result, imageView);
				}
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	static class ViewHolder {
		ImageView couponsImg;
	}
	public ArrayList<card_list> getList() {
		return list;
	}

	public void setList(ArrayList<card_list> list) {
		this.list = list;
	}

}
