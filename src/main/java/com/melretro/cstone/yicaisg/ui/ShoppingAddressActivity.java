/*
 * Lists the user's receiving addresses and lets one be made the default. Each onResume fetches the
 * list with ShoppingAddressTask, using the session token from detailInfo. A successful fetch
 * installs the list in the adapter. Tapping a row serializes that address with is_default set to 1
 * and commits it with CommitAddressTask, then fetches the list again. deleteAddress removes an
 * address on the server by id, then drops the row locally by position without fetching again. The
 * adapter's list is the shared state: fillData replaces it, and onItemClick and deleteAddress read
 * it by row position.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.ShoppingAddressAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.ReceivingAddressBean;
import com.melretro.cstone.yicaisg.task.CommitAddressTask;
import com.melretro.cstone.yicaisg.task.DeleteAddressTask;
import com.melretro.cstone.yicaisg.task.ShoppingAddressTask;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

/**
 * 
 * @Title: ShoppingAddressActivity.java
 * @Package com.melretro.cstone.yicaisg.ui
 * @Description: 收货地址（列表）
 */
public class ShoppingAddressActivity extends BaseFunctionActivity implements
		AdapterView.OnItemClickListener {
	private SwipeMenuListView shoppingAddressList;// 地址列表
	private ShoppingAddressAdapter adapter;// 收货地址列表适配器
	/**
	 * Set to this activity in initView so the anonymous task listeners can call its methods.
	 */
	private ShoppingAddressActivity context;// 当前上下文
	private TextView sa_add_new_address_text;// 新增地址按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		context = this;

		BaseSetContentView(R.layout.shopping_address);

		setBaseTitle("收货地址");

		// Waiting is shown with showProgressDialog in this screen, so the base progress bar stays
		// hidden.
		progressbar.setVisibility(View.GONE);

		shoppingAddressList = $(R.id.shoppingAddressList);

		sa_add_new_address_text = $(R.id.sa_add_new_address_text);

		// The adapter starts with an empty list, so no rows appear until init's fetch succeeds and
		// calls fillData.
		adapter = new ShoppingAddressAdapter(context, context,
				new ArrayList<ReceivingAddressBean>());

		shoppingAddressList.setAdapter(adapter);

	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		function.setOnClickListener(this);
		shoppingAddressList.setOnItemClickListener(this);
		sa_add_new_address_text.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The title-bar function button has no action on this screen.
		case R.id.function:

			break;
		case R.id.sa_add_new_address_text:

			startActivity(new Intent(context, AddNewAddressActivity.class));

			break;
		default:
			break;
		}

	}

	/**
	 * 填充数据
	 * 
	 * @param list
	 */
	private void fillData(ArrayList<ReceivingAddressBean> list) {
		adapter.setList(list);
		// Without this notify call the list view would keep drawing the previous rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes the adapter's own list, which is the list fillData
		// installed, so the row and the bean line up.
		ArrayList<ReceivingAddressBean> list = adapter.getList();
		String addressJson = makeAddressJson(list, position);
		setDefultAddress(addressJson, position);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume also picks up an address added in AddNewAddressActivity when
		// that screen closes.
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		showProgressDialog("请稍候");
		

		ShoppingAddressTask task = new ShoppingAddressTask(context, detailInfo
				.getTokeyn(), "", "", new ShoppingAddressTask.CreateMediaListener() {

			@Override
			public void doSuccess(ArrayList<ReceivingAddressBean> list,
					int erroCode) {
				// Every answer dismisses the progress dialog; only this branch replaces the list.
				// Code 4008 opens the login page instead.
				context.dissmissDialog();
				if (list != null && erroCode == 0) {

					fillData(list);

					// The same list is also stored on data, besides being shown here.
					data.setAddressList(list);

				} else if (erroCode == 4008) {
					startActivity(new Intent(context, LoginPageActivity.class));
				}

			}
		});
		task.execute();
	}

	/**
	 * 删除
	 * 
	 * @param id
	 */
	public void deleteAddress(int id, final int position) {
		showProgressDialog("请稍候");

		DeleteAddressTask task = new DeleteAddressTask(context, detailInfo
				.getTokeyn(), "", "", id + "", new DeleteAddressTask.CreateMediaListener() {

			@Override
			public void doSuccess() {

				context.dissmissDialog();

				ArrayList<ReceivingAddressBean> list = adapter.getList();
				// Only the local row is removed. For example, deleting position 2 of 5 rows leaves
				// 4, and the old row 3 becomes row 2.
				list.remove(position);

				fillData(list);

			}
		});
		task.execute();
	}

	/**
	 * 设置默认地址
	 * 
	 * @param address
	 * @param position
	 */
	private void setDefultAddress(String address, int position) {
		showProgressDialog("请稍候");

		CommitAddressTask commitAddressTask = new CommitAddressTask(context,
				detailInfo.getTokeyn(), "", "", address,
				new CommitAddressTask.CreateMediaListener() {
					@Override
					public void doSuccess() {
						context.dissmissDialog();
						// Fetching again shows the server's default flags after the commit.
						init();
					}
				});

		commitAddressTask.execute();
	}

	/**
	 * 生成json
	 * 
	 * @return
	 */
	private String makeAddressJson(ArrayList<ReceivingAddressBean> list,
			int position) {
		// Builds the JSON by hand. The id is written unquoted, every other field is wrapped in
		// quotes, and is_default is always 1. For example, a bean with id 7 yields
		// {"id":7,"receiver":"…",…,"is_default":1}.
		ReceivingAddressBean bean = list.get(position);
		StringBuilder sb = new StringBuilder();
		sb.append("{");

		sb.append("\"id\"").append(":").append(bean.getId()).append(",");
		sb.append("\"receiver\"").append(":").append("\"")
				.append(bean.getReceiver()).append("\"").append(",");
		sb.append("\"mobile\"").append(":").append("\"")
				.append(bean.getMobile()).append("\"").append(",");
		sb.append("\"province\"").append(":").append("\"")
				.append(bean.getProvince()).append("\"").append(",");
		sb.append("\"city\"").append(":").append("\"").append(bean.getCity())
				.append("\"").append(",");
		sb.append("\"district\"").append(":").append("\"")
				.append(bean.getDistrict()).append("\"").append(",");
		sb.append("\"zipcode\"").append(":").append("\"")
				.append(bean.getZipcode()).append("\"").append(",");
		sb.append("\"address\"").append(":").append("\"")
				.append(bean.getAddres()).append("\"").append(",");
		sb.append("\"is_default\"").append(":").append(1);

		sb.append("}");
		log.d("addressJson", sb.toString());

		return sb.toString();
	}

}
