/*
 * Shows treasure photos in a grid whose cells each hold the image and a delete badge. A single
 * showDelete flag, shared by all cells, decides the badge on each bind. Flipping it with
 * setShowDelete and then calling notifyDataSetChanged switches every visible cell at once. Images
 * start as the placeholder and are handed to an ImageAsyncTask with the photo's URL.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.TreasurePic;

import java.util.List;

/**
 * 宝物照片表格; setShowDelete(true) 时每张照片显示删除角标
 */
public class TreasurePhotoAdapter extends BaseAdapter {

	private List<TreasurePic> list;
	/**
	 * Starts false, so a new adapter shows no badges until setShowDelete(true).
	 */
	private boolean showDelete = false;

	public TreasurePhotoAdapter(Context context, List<TreasurePic> list) {
		super(context);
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
			convertView = inflater.inflate(R.layout.gridview_treasure_photo_item, null);
			holder.treasurephoto_normal = $(convertView, R.id.treasurephoto_normal);
			holder.treasurephoto_delete = $(convertView, R.id.treasurephoto_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only at inflation, because a recycled cell may still show the
		// badge state from before the flag changed.
		holder.treasurephoto_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
		holder.treasurephoto_normal.setImageResource(R.drawable.default_image);
		new ImageAsyncTask(context, holder.treasurephoto_normal,
				list.get(position).getImage_url()).execute();
		return convertView;
	}

	static class ViewHolder {
		ImageView treasurephoto_normal;
		ImageView treasurephoto_delete;
	}

	/**
	 * 是否显示删除角标, 调用后需 notifyDataSetChanged
	 */
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	public List<TreasurePic> getList() {
		return list;
	}

	public void setList(List<TreasurePic> list) {
		this.list = list;
	}
}
