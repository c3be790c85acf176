/*
 * Shows push messages as rows of an icon, a title and a body text, one row per GetMessageBean.
 * Rows are built once and reused through a tag-held ViewHolder. getList and setList give callers
 * the backing list, since the inherited getItem returns null.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.GetMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个推消息列表: 图标(系统/促销), 标题, 内容
 */
public class GeTuiMessageListAdapter extends BaseAdapter {

	private List<GetMessageBean> list;

	public GeTuiMessageListAdapter(Context context, ArrayList<GetMessageBean> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.getui_message_list, null);
			holder.gml_img = $(convertView, R.id.gml_img);
			holder.gml_title = $(convertView, R.id.gml_title);
			holder.gml_content = $(convertView, R.id.gml_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetMessageBean bean = list.get(position);
		// category 0 系统消息, 1 促销消息 (同 MessageActivity 的图标)
		holder.gml_img.setImageResource(bean.getCategory() == 1
				? R.drawable.message_preferential : R.drawable.message_message);
		holder.gml_title.setText(bean.getTitle());
		holder.gml_content.setText(bean.getContent());
		return convertView;
	}

	static class ViewHolder {
		ImageView gml_img;
		TextView gml_title;
		TextView gml_content;
	}

	public List<GetMessageBean> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the list view redraws after notifyDataSetChanged.
	 */
	public void setList(List<GetMessageBean> list) {
		this.list = list;
	}
}
