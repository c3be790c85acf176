/*
 * Feeds a sticky-header grid with items grouped by a header id. Each cell shows a name and an
 * image started from the item's URL, and each header shows the item's title. getView and
 * getHeaderView both use the tag-cached holder pattern with separate holder types, and getHeaderId
 * tells the grid which items share one header.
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
import com.melretro.cstone.yicaisg.been.ClassifyAdapterBean;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页右侧的二级分类表格, 按一级分类分组(headerId), 组头显示一级分类名
 */
public class CategoryDataAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {

	private List<ClassifyAdapterBean> list;

	public CategoryDataAdapter(Context context,
			ArrayList<ClassifyAdapterBean> list) {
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
			convertView = inflater.inflate(R.layout.category_data, null);
			holder.img = $(convertView, R.id.img);
			holder.text1 = $(convertView, R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassifyAdapterBean bean = list.get(position);
		holder.text1.setText(bean.getName());
		// The placeholder is set before the image task starts, so a recycled cell drops the
		// picture of the item it showed before.
		holder.img.setImageResource(R.drawable.default_image);
		new ImageAsyncTask(context, holder.img, bean.getUrl()).execute();
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Items returning the same id share a header; for ids 1, 1, 2 the grid shows two groups,
		// the first with two cells.
		return list.get(position).getHeaderId();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = inflater.inflate(R.layout.classify_title, null);
			holder.classify_title = $(convertView, R.id.classify_title);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		// The header text comes from whichever item position the grid passes, so every item in a
		// group is expected to carry the same title.
		holder.classify_title.setText(list.get(position).getTitle());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView text1;
	}

	static class HeaderHolder {
		TextView classify_title;
	}

	public List<ClassifyAdapterBean> getList() {
		return list;
	}

	public void setList(List<ClassifyAdapterBean> list) {
		this.list = list;
	}
}
