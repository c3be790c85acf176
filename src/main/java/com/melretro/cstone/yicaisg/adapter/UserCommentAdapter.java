/*
 * Shows product comments in a list, one row per comment, with avatar, name, formatted time and
 * text. getView inflates through the app's BaseAdapter and caches the four views in a ViewHolder.
 * It requests the avatar again each time a row binds.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.weight.RoundImageView;

import java.util.ArrayList;

public class UserCommentAdapter extends BaseAdapter {

	private ArrayList<ProductDetailsBean.Comment_list> list;

	public UserCommentAdapter(Context context, ArrayList<ProductDetailsBean.Comment_list> list) {
		super(context);
		this.list = list;
	}

	public UserCommentAdapter() {
		super();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called while the list is null.
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_user_comment, null);
			holder = new ViewHolder();
			holder.headImg = $(view, R.id.iuc_userhead_img);
			holder.name = $(view, R.id.iuc_username_text);
			holder.time = $(view, R.id.iuc_time_text);
			holder.content = $(view, R.id.iuc_content_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.name.setText(list.get(position).getUsername());

		// The creation time is turned into a string and formatted by DateUtils.getTimeDate. A null
		// creation time or content makes toString throw here.
		String unixTime = list.get(position).getCreatetime().toString();
		String time = DateUtils.getTimeDate(unixTime);
		holder.time.setText(time);

		holder.content.setText(list.get(position).getContent().toString());

		// Recycled rows keep the previous avatar until this load replaces it, since no placeholder
		// is set first.
		new ImageAsyncTask(context, holder.headImg, list.get(position)
				.getUseravatar()).execute();
		return view;
	}

	class ViewHolder {
		RoundImageView headImg;
		TextView name;
		TextView time;
		TextView content;
	}

	public ArrayList<ProductDetailsBean.Comment_list> getList() {
		return list;
	}

	/**
	 * Swaps the reference only. Rows change only after the adapter is notified.
	 */
	public void setList(ArrayList<ProductDetailsBean.Comment_list> list) {
		this.list = list;
	}
}
