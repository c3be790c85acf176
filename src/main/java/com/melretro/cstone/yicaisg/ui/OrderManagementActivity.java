/*
 * Lists the user's orders under a row of status tabs built from Constant.ORDER_STATE in its
 * iteration order. Tapping a tab highlights it, stores its status in condition, and reloads the
 * list from the server with that status as the filter, or with an empty filter for status 0. The
 * list is reloaded with the last chosen filter on every restart, and tapping a row opens
 * OrderDetailActivity for that order. The cancel, confirm and delete helpers run server tasks,
 * then reload the list, drop a row or call back their caller.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.AllOrderAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.GetOrderListBean;
import com.melretro.cstone.yicaisg.pojo.Constant;
import com.melretro.cstone.yicaisg.task.CancelOrderTask;
import com.melretro.cstone.yicaisg.task.ConfirmGoodTask;
import com.melretro.cstone.yicaisg.task.DeleteOrderTask;
import com.melretro.cstone.yicaisg.task.OrderListTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class OrderManagementActivity extends BaseFunctionActivity implements AdapterView.OnItemClickListener{
	private OrderManagementActivity context;
	/**
	 * Container that initHeadTitle() adds the status tabs to.
	 */
	private LinearLayout titleType_LL;
	private ListView orderList;
	private AllOrderAdapter orderAdapter;
	/**
	 * Holds every tab created in initHeadTitle(), in map order; the tab click handler walks it to
	 * recolour all tabs.
	 */
	private List<TextView> textViewList;
	/**
	 * True while the status-0 tab is selected. onCancleOrder() uses it to choose between reloading
	 * all orders and reloading the given state.
	 */
	private boolean isAllOrder = true;
	/**
	 * Status code of the selected tab, with 0 meaning all orders; onRestart() reloads with it.
	 */
	private int condition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on titleType_LL and context being set, since the tabs are created with context
		// and added to titleType_LL.
		initHeadTitle(Constant.ORDER_STATE);
		initOrderListByNet("");
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.order_management);
		setBaseTitle("订单管理");
		progressbar.setVisibility(View.GONE);
		titleType_LL = $(R.id.titleType_LL);
		orderList = $(R.id.orderList);
		// Starts with an empty list, so the ListView shows no rows until the first reply arrives.
		orderAdapter = new AllOrderAdapter(context, new ArrayList<GetOrderListBean>(), Constant.ORDER_STATE);
		orderList.setAdapter(orderAdapter);
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		orderList.setOnItemClickListener(this);
	}
	
	/**
	 * 初始化标题状态管理
	 */
	private void initHeadTitle(LinkedHashMap<Integer, String> map){
		
		textViewList = new ArrayList<TextView>();
		
		Set<Integer> set = map.keySet();
		Iterator<Integer> iterator = set.iterator();
		while(iterator.hasNext()){
			int state = iterator.next();
			String stateName = map.get(state);
			int paddingLeft;
			int paddingRight;
			// The outer tabs get wider outer padding: 40 instead of 20 on the left of status 0 and
			// on the right of status 664.
			paddingLeft = state == 0 ? 40 : 20;
			paddingRight = state == 664 ? 40 : 20;
			
			TextView mTextView = new TextView(context);
			mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mTextView.setPadding(paddingLeft, 0, paddingRight, 0);
			mTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTextView.setText(stateName);
			if(state == 0){
				mTextView.setTextColor(Color.parseColor("#f2b21c"));
			}
			
			// The tag holds the boxed status code, which the click handler reads back as
			// condition.
			mTextView.setTag(state);
			textViewList.add(mTextView);
			titleType_LL.addView(mTextView);
			
			mTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					for (int i = 0; i < textViewList.size(); i++) {
						// == compares tag objects. This finds the clicked tab because v is itself
						// one of the tabs in this list and carries that same object.
						if(v.getTag() == textViewList.get(i).getTag()){
							textViewList.get(i).setTextColor(Color.parseColor("#f2b21c"));
						}else{
							textViewList.get(i).setTextColor(Color.BLACK);
						}
					}
					
					// For example, tapping the tab tagged 496 sends "496" as the filter, while the
					// tab tagged 0 sends an empty filter.
					condition = (int) v.getTag();
					if(condition != 0){
						initOrderListByNet(condition+"");
						isAllOrder = false;
					}else{
						initOrderListByNet("");
						isAllOrder = true;
					}
				}
			});
		}
	}
	
	public void initOrderListByNet(String condition){
		showProgressDialog("请稍候...");
		new OrderListTask(context, detailInfo.getTokeyn(), "", "", condition, "", "", new OrderListTask.CreateMediaListener() {
			
			@Override
			public void doSuccess(ArrayList<GetOrderListBean> list,int erroCode) {
				context.dissmissDialog();
				// Code 0 fills the list and 4008 opens the login screen; any other code leaves the
				// current rows unchanged, with the dialog already dismissed.
				if(erroCode == 0){
					fillData(list);
				}else if(erroCode == 4008){
					startActivity(new Intent(context,LoginPageActivity.class));
				}
			}
		}).execute();
	}
	
	/**
	 * 填充数据
	 */
	private void fillData(ArrayList<GetOrderListBean> list){
		
		// Replaces the adapter's rows with the server reply.
		orderAdapter.setList(list);
		orderAdapter.notifyDataSetChanged();
	}
	@Override
	protected void widgetClick(View v) {
		  switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		
			default:
				break;
			}
	}
	
	/**
	 * state is the filter to reload with when a specific tab is selected; with the all-orders tab
	 * selected it is ignored and an empty filter is used.
	 */
	public void onCancleOrder(int id,final String state){
		new CancelOrderTask(context,detailInfo.getTokeyn(), "", "", id, new CancelOrderTask.CreateMediaListener() {
			
			@Override
			public void doSuccess() {
				if(isAllOrder){
					initOrderListByNet("");
				}else{
					initOrderListByNet(state);
				}
				
			}
		}).execute();
		
	}
	
	/**
	 * position must be the row's index at the time of the call. On success that row is removed and
	 * later rows shift up by one; for example, removing row 2 of 5 leaves 4 rows.
	 */
	public void onConfirmGood(int id,int position){
		showProgressDialog();
		new ConfirmGoodTask(context, detailInfo.getTokeyn(), "", "", id, new ConfirmGoodTask.CreateMediaListener() {
			
			@Override
			public void doSuccess() {
				context.dissmissDialog();
				ArrayList<GetOrderListBean> tempList = orderAdapter.getList();
				tempList.remove(position);
				orderAdapter.setList(tempList);
				orderAdapter.notifyDataSetChanged();
			}
		}).execute();
	}
	
	/**
	 * listener must not be null, because it is called as soon as the progress dialog closes after
	 * a successful delete.
	 */
	public void onDeleteOrder(int id,final DoSuccessListener listener){
		showProgressDialog();
		new DeleteOrderTask(context, detailInfo.getTokeyn(), "", "", id, new DeleteOrderTask.CreateMediaListener() {
			
			@Override
			public void doSuccess() {
				context.dissmissDialog();
				listener.doSuccess();
			}
		}).execute();
			
	}
	
	public interface DoSuccessListener{
		public void doSuccess();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads with the filter of the tab last selected, so changes made on other screens
		// appear on return.
		if(condition != 0){
			initOrderListByNet(condition+"");
		}else{
			initOrderListByNet("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(context,OrderDetailActivity.class);
		// Passes the row's order id under "id", the key OrderDetailActivity reads.
		intent.putExtra("id",orderAdapter.getId(position));
		startActivity(intent);
	}

}
