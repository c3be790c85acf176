/*
 * Shows two message categories, system notices and promotions. Each category has a flag in
 * Data.getApp() that sets how the adapter shows its row. The flags go to the adapter as a
 * two-element array on every onResume. They also go whenever a broadcast with the FILTER action
 * reaches the receiver, which is registered in onCreate and unregistered in onDestroy. Tapping a
 * row clears that category's flag and opens GetTuiMessageActivity with the row title and its index
 * as the type.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.MessageListAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.pojo.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  所有的消息类型
 */
public class MessageActivity extends BaseFunctionActivity
		implements AdapterView.OnItemClickListener{

	/**
	 * Rebuilds the flag array in list order, system first and sales second, so that index i
	 * matches row i from initData.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isShowSys=Data.getApp().isShowSystem();
			boolean isShowSell=Data.getApp().isShowSelles();
			log.d("tag", isShowSys+" / "+isShowSell);
			boolean[] isShowArr={isShowSys,isShowSell};
			adapter.setIsShowArr(isShowArr);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * imgs and texts are parallel arrays. initData walks texts, so imgs needs at least as many
	 * entries.
	 */
	private int[] imgs={R.drawable.message_message,R.drawable.message_preferential};
	private String[] texts={"系统通知","优惠促销"};
	private ListView message_list;  // 所有的消息类型列表
	private MessageListAdapter adapter;
	private Context context;
	private BroadcastReceiver mBroadcastReceiver;
	private static final String FILTER = "com.melretro.cstone.yicaisg.getui.ShowMessageBroadcastReceiver";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registReceiver();
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.message);
		setBaseTitle("消息");
		progressbar.setVisibility(View.GONE);
		message_list = $(R.id.message_list);
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		message_list.setOnItemClickListener(this);
		adapter = new MessageListAdapter(context, initData(), null);
		message_list.setAdapter(adapter);
	}
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
		}
	}
	/**
	 * 消息类型
	 */
	private List<Map<String,Object>> initData(){
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		for(int i=0;i<texts.length;i++){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("img", imgs[i]);
			map.put("text", texts[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) {
		// Positions follow the initData order: 0 is system notices and 1 is promotions. Any other
		// position clears nothing.
		if(position==0){
			Data.getApp().setShowSystemMessage(false);
		}
		else if(position==1){
			Data.getApp().setShowSellesMessage(false);
		}
		String itemName = adapter.getList().get(position).get("text").toString();
		Intent intent = new Intent(context, GetTuiMessageActivity.class);
		intent.putExtra("title", itemName);
		// The row index is sent as the type, so reordering texts changes the type that each
		// category sends.
		intent.putExtra("type", position);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isShowSystem = Data.getApp().isShowSystem();
		boolean isShowSeller = Data.getApp().isShowSelles();
		Log.d("tag", isShowSystem+" / "+isShowSeller);
		boolean[] isShowArr={isShowSystem,isShowSeller};
		adapter.setIsShowArr(isShowArr);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * This dereferences context, so initView must have assigned it before onCreate calls this
	 * method.
	 */
	private  void  registReceiver(){
		mBroadcastReceiver=new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter(FILTER);
		context.registerReceiver( mBroadcastReceiver, filter );
	}
}
