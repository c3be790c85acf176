/*
 * Fills a grid with one text cell per TreasureIcon, showing its name. The list is fixed at
 * construction with no setter. Cells reuse their TextView through a ViewHolder kept in the view's
 * tag, and a null list gives an empty grid.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.TreasureIcon;

import java.util.List;

/**
 * 宝物分类表格, 每格显示分类名
 */
public class TreasureIconAdapter extends BaseAdapter {

	private List<TreasureIcon> list;

	public TreasureIconAdapter(List<TreasureIcon> list, Context context) {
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
			convertView = inflater.inflate(R.layout.gridview_type_item, null);
			holder.tv_type_icon = $(convertView, R.id.tv_type_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder is filled only when the cell is first inflated, so this line must run on
		// every call to refresh recycled cells.
		holder.tv_type_icon.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_type_icon;
	}
}
