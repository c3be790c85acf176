/*
 * Shows collected articles, each row with the author's avatar, name, appraise count, title and
 * picture, plus two image buttons. Leave-message starts LeaveMessageActivity with the article id
 * as the string extra "id", and share opens a OnekeyShare panel with the title, the picture and
 * the url. The constructor casts its context to MyCollectionActivity and uses that activity to
 * start the message screen, so any other context fails with ClassCastException.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.GetAListOfCollectionsBean;
import com.melretro.cstone.yicaisg.ui.LeaveMessageActivity;
import com.melretro.cstone.yicaisg.ui.MyCollectionActivity;
import com.melretro.cstone.yicaisg.weight.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class GetArticleCollectionAdapter extends BaseAdapter {

	private List<GetAListOfCollectionsBean> list; // 数据源
	private MyCollectionActivity activity;

	public GetArticleCollectionAdapter(Context context, ArrayList<GetAListOfCollectionsBean> list) {
		super(context);
		this.list = list;
		activity = (MyCollectionActivity) context;
	}

	@Override
	public int getCount() {

		// A null list gives zero rows, so getView is not reached for it.
		return list == null ? 0 : list.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_article_collection_adapter, null);
			holder.article_head_img = $(convertView,R.id.article_head_img);
			holder.article_name_text = $(convertView,R.id.article_name_text);
			holder.article_love_count_text = $(convertView,R.id.article_love_count_text);
			holder.article_title_text = $(convertView,R.id.article_title_text);
			holder.article_img_img = $(convertView,R.id.article_img_img);
			holder.article_leave_message_img = $(convertView,R.id.article_leave_message_img);
			holder.article_share_img = $(convertView,R.id.article_share_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Two image tasks start on every bind, one for the avatar and one for the article picture;
		// nothing here is in a try block, so an exception in binding reaches the caller.
		new ImageAsyncTask(context, holder.article_head_img, list.get(position).getAvatar()).execute();
		
		holder.article_name_text.setText(list.get(position).getName());
		// Appending "" hands setText a string; an int passed alone would be read as a resource id.
		holder.article_love_count_text.setText(list.get(position).getAppraise()+"");
		holder.article_title_text.setText(list.get(position).getTitle());
		
		new ImageAsyncTask(context, holder.article_img_img, list.get(position).getPic()).execute();
		
		// Listeners are set again on each bind and read list.get(position) when clicked, so a
		// recycled row acts on the item it shows now.
		holder.article_leave_message_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,LeaveMessageActivity.class);
				intent.putExtra("id", list.get(position).getId()+"");
				activity.startActivity(intent);
			}
		});
		holder.article_share_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnekeyShare oks = new OnekeyShare();
				//关闭sso授权  
				oks.disableSSOWhenAuthorize(); 

				// The article title serves as both share text and title; for a url a?b=1&c=2 the
				// split below shares a?b=1, and a url with no "&" is shared whole.
				oks.setText(list.get(position).getTitle());
				oks.setTitle(list.get(position).getTitle());
				oks.setImageUrl(list.get(position).getPic());
				// 只取链接中第一个"&"之前的部分
				oks.setUrl(list.get(position).getUrl().split("&")[0]);
				// 启动分享GUI  
				oks.show(context); 
			}
		});
		
		return convertView;
	}

	public List<GetAListOfCollectionsBean> getList() {
		return list;
	}

	public void setList(List<GetAListOfCollectionsBean> list) {
		this.list = list;
	}

	/**
	 * 记录所有控件的实体类
	 * 
	 */
	static final class ViewHolder {
		
		public RoundImageView article_head_img;
		public TextView article_name_text;
		public TextView article_love_count_text;
		public TextView article_title_text;
		public ImageView article_img_img;
		public ImageView article_leave_message_img;
		public ImageView article_share_img;
	}

}
