/*
 * Backs a list of top-level categories with one text row per ClassifyBean, showing its name. Each
 * row is inflated once and its TextView is cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip the lookup; setList swaps the whole data list.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.ClassifyBean;

import java.util.ArrayList;

/**
 * 分类页左侧的一级分类列表
 */
public class CategoryAdapter extends BaseAdapter {

	private ArrayList<ClassifyBean> list;

	public CategoryAdapter(Context context, ArrayList<ClassifyBean> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no positions and getView
		// never touches the null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.category, null);
			holder.text1 = $(convertView, R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text1.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView text1;
	}

	public void setList(ArrayList<ClassifyBean> list) {
		this.list = list;
	}
}
