/*
 * Lists certificate images, one ImageView row per TreasureCert, each handed to an ImageAsyncTask
 * with the cert's image URL. The constructor takes the list first and the context second, unlike
 * the category adapters.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.TreasureCert;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝物详情的证书图片列表
 */
public class TreasureCertAdapter extends BaseAdapter {

	private List<TreasureCert> list;

	public TreasureCertAdapter(List<TreasureCert> list, Context ctx) {
		super(ctx);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_cert, null);
			holder.iv_certimg = $(convertView, R.id.iv_certimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset to the placeholder on every bind, because a recycled row still holds the image of
		// the certificate it showed before.
		holder.iv_certimg.setImageResource(R.drawable.default_image);
		new ImageAsyncTask(context, holder.iv_certimg,
				list.get(position).getImage_url()).execute();
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_certimg;
	}

	/**
	 * Accepts only an ArrayList although the field is a List. It only replaces the reference, so
	 * notifyDataSetChanged must follow.
	 */
	public void setList(ArrayList<TreasureCert> list) {
		this.list = list;
	}
}
