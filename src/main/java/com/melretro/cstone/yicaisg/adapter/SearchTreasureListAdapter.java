/*
 * Fills gridview_treasure_item cells with a picture, a name and a count for each TreasureHome
 * item. Cells are reused through a ViewHolder stored as the view's tag, and setList swaps the
 * backing list that getCount and getView read.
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
import com.melretro.cstone.yicaisg.been.TreasureHome;

import java.util.List;

public class SearchTreasureListAdapter extends BaseAdapter {

	private List<TreasureHome> list;

	public SearchTreasureListAdapter() {
		super();
	}

	public SearchTreasureListAdapter(Context ctx, List<TreasureHome> list) {
		super(ctx);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, as it is after the no-argument constructor.
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridview_treasure_item,
					null);

			viewHolder.gv_iv_bg = $(convertView, R.id.gv_iv_bg);
			viewHolder.gv_tv_name = $(convertView, R.id.gv_tv_name);
			viewHolder.gv_tv_pinlun = $(convertView, R.id.gv_tv_pinlun);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf turns the count into text so that setText shows the number itself. This
		// method catches nothing, so any failure while binding reaches the caller.
		viewHolder.gv_tv_pinlun.setText(String.valueOf(list
				.get(position).getCount()));
		viewHolder.gv_tv_name.setText(list.get(position).getName());
		new ImageAsyncTask(context, viewHolder.gv_iv_bg,
				list.get(position).getPic()).execute();
		return convertView;
	}

	public final class ViewHolder {
		public ImageView gv_iv_bg;
		public TextView gv_tv_name;
		public TextView gv_tv_pinlun;
	}

	public List<TreasureHome> getList() {
		return list;
	}

	public void setList(List<TreasureHome> list) {
		this.list = list;
	}
}
