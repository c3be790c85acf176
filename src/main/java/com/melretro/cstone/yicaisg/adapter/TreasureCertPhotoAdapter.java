/*
 * Shows certificate images in the same grid cell layout as treasure photos, with that layout's
 * delete badge kept hidden. Each bind resets the cell to the placeholder image and starts an
 * ImageAsyncTask with the cert's image URL. The list is set only through the constructor.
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

import java.util.List;

/**
 * 编辑证书界面的证书图片表格(与宝物照片同一格子布局, 不显示删除角标)
 */
public class TreasureCertPhotoAdapter extends BaseAdapter {

	private List<TreasureCert> list;

	public TreasureCertPhotoAdapter(Context context, List<TreasureCert> list) {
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
			// The badge is hidden once at inflation and is not kept in the holder, because nothing
			// here makes it visible again; recycled cells keep GONE.
			ImageView delete = $(convertView, R.id.treasurephoto_delete);
			delete.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.treasurephoto_normal.setImageResource(R.drawable.default_image);
		new ImageAsyncTask(context, holder.treasurephoto_normal,
				list.get(position).getImage_url()).execute();
		return convertView;
	}

	static class ViewHolder {
		ImageView treasurephoto_normal;
	}
}
