/*
 * Shows the shopping cart and lets the user edit it, delete from it or check out. onCreate fetches
 * the cart with GetShopCatTask. The result goes to the Handler as message 1, which stores it in
 * listBeanInfo and passes it to the adapter. The title-bar button switches between normal mode,
 * where the bottom button reads 结算 (checkout), and edit mode, where it reads 删除 (delete). Leaving
 * edit mode compares the adapter's edited item list with listBeanInfo by index and sends one
 * update for each changed row. Selection lives in two adapter maps keyed by row index, one map for
 * each mode.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.ShopCatAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.ShopCatItemBean;
import com.melretro.cstone.yicaisg.been.ShoppingCartListBean;
import com.melretro.cstone.yicaisg.task.DeleteShoppCatItemTask;
import com.melretro.cstone.yicaisg.task.GetShopCatTask;
import com.melretro.cstone.yicaisg.task.ShoppCatItemUpdateTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表
 * 
 * @Title: ShoppingCatActivity.java
 * @Package com.melretro.cstone.yicaisg.ui
 * @Description: 购物车列表
 */
public class ShoppingCatActivity extends BaseFunctionActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Set to this activity in initView and used by the tasks, toasts and intents.
	 */
	private Context context;

	private ImageView selectAll_img;// 全选按钮
	private ListView shoppingCat_list;// 购物车列表
	private RelativeLayout selectAll;// 全选框布局
	private LinearLayout Settlement;// 结算布局
	private TextView settlement;// 结算
	private TextView shopCat_allPrice_text;// 总价
	/** 购物车数据列表 */
	private ArrayList<ShoppingCartListBean> listBeanInfo;

	/**
	 * Holds the shown list, an edited copy of the items (getItemList) and the two selection maps,
	 * normal and edit.
	 */
	private ShopCatAdapter shopAdapter;

	/** 是否处于编辑状态 */
	private boolean isEditShopCat = false;

	/** 进度 */
	private ProgressBar mProgressBar;

	private Map<Integer, Boolean> map;// 选中状态map

	boolean isAllSelectState = false;// 全选标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cart is loaded here and again after a successful delete or update, but not on resume.
		init();
	}

	private void init() {
		GetShopCatTask catTask = new GetShopCatTask(context, detailInfo.getTokeyn(), "", "", new GetShopCatTask.CreateMediaListener() {
			
			@Override
			public void doSuccess(ArrayList<ShoppingCartListBean> list) {
				
		// The list is not filled here: it travels as msg.obj of a message with what 1, and
		// handleMessage fills the list from it.
		mProgressBar.setVisibility(View.GONE);
		
		handler.sendMessage(Message.obtain(handler, 1, list));
				
			}
		});
		catTask.execute();
		
	}
	

	/**
	 * 接收购物车数据并刷新列表
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The whole list is replaced, so the row indices used by the selection maps and by
				// the edit comparison refer to this latest fetch.
				listBeanInfo = (ArrayList<ShoppingCartListBean>) msg.obj;
				fillAdapterData();

				break;

			case 0:
				// Message 0 redraws the rows without replacing the list.
				shopAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 填充数据
	 * 
	 */
	private void fillAdapterData() {
		shopAdapter.setList(listBeanInfo);

		shopAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {

		context = this;

		BaseSetContentView(R.layout.shopping_cart);

		setBaseTitle("购物车");

		setBaseRightView("编辑");

		mProgressBar = progressbar;

		shoppingCat_list = $(R.id.shoppingCat_list);

		selectAll = $(R.id.selectAll);

		selectAll_img = $(R.id.selectAll_img);

		Settlement = $(R.id.Settlement);

		settlement = $(R.id.settlement);

		shopCat_allPrice_text = $(R.id.shopCat_allPrice_text);

		// The adapter receives the field as it is at this moment. The fetched list is passed later
		// through setList in fillAdapterData.
		shopAdapter = new ShopCatAdapter(this, listBeanInfo);

		shoppingCat_list.setAdapter(shopAdapter);

	}

	@Override
	protected void initEvent() {
		function.setOnClickListener(this);
		back.setOnClickListener(this);
		shoppingCat_list.setOnItemClickListener(this);
		selectAll.setOnClickListener(this);
		Settlement.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.function: {
			if (isEditShopCat) {// 如果是编辑状态
				setBaseRightView("编辑");

				settlement.setText("结算");

				isEditShopCat = false;

				/** 修改Item */
				List<ShopCatItemBean> list = shopAdapter.getItemList();

				// Edited item i is paired with listBeanInfo row i, so both lists must keep the
				// same order and length. An update is sent only when the count differs or the
				// first spec's specsn differs. For example, original count 2 and edited count 3
				// sends count "3" for that row.
				for (int i = 0; i < list.size(); i++) {
					logE(i + " / " + list.size());
					// An exception skips only the current row; the loop goes on with the next row.
					try {
					
						/** 发送编辑的数据 */
						String editedSpec = list.get(i).getSpecsn().toString()
								.trim();// 编辑后的
						String originalSpec = "";
						if (listBeanInfo.get(i)!=null) {
							/** 编辑前 */
							originalSpec =listBeanInfo.get(i)
								.getSpecs().get(0).getSpecsn().toString().trim();
						}
						
						
						
						if (list.get(i).getCount() != listBeanInfo.get(i)
								.getCount() || !editedSpec.equals(originalSpec)) {

							commintEditShopCat(list.get(i).getId() + "",
									editedSpec,
									list.get(i).getCount() + "",
									list.get(i).getSid() + "");

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The edited copy is emptied after the updates are queued; each accepted update
				// fetches the cart again.
				list.clear();
				shopAdapter.setItemList(list);

			} else {// 如果是完成状态
				setBaseRightView("完成");
				settlement.setText("删除");
				isEditShopCat = true;
			}
			/** 清空所有选中状态 */
			Map<Integer, Boolean> selectMap = shopAdapter.getItemSelectMapByEdit();

			Iterator<Integer> keys = selectMap.keySet().iterator();
			while (keys.hasNext()) {

				int key = keys.next();

				selectMap.put(key, false);

			}
			shopAdapter.setItemSelectMapByEdit(selectMap);

			shopAdapter.setEditShopCat(isEditShopCat);
			shopAdapter.notifyDataSetChanged();

			break;
		}

		case R.id.selectAll:

			// The adapter's all-select flag is flipped here, and the image shows the new state.
			// The loops below copy that flag to every key.
			if (!shopAdapter.isAllSelect()) {
				selectAll_img
						.setBackgroundResource(R.drawable.payment_order_listitem_selected);
				shopAdapter.setAllSelect(true);
			} else {

				selectAll_img
						.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
				shopAdapter.setAllSelect(false);

			}

			// Only keys already in the map are changed. In normal mode the total price is then
			// computed again from listBeanInfo and the updated map.
			if (!isEditShopCat) {// 如果是正常状态

				Map<Integer, Boolean> map = shopAdapter.getItemSelectMap();
				if (map == null) {
					return;
				}
				Iterator<Integer> keys = map.keySet().iterator();
				while (keys.hasNext()) {

					int key = keys.next();

					map.put(key, shopAdapter.isAllSelect());
				}

				shopAdapter.setItemSelectMap(map);
				shopAdapter.suanTotalPrice(listBeanInfo, map);

			} else {// 编辑状态

				Map<Integer, Boolean> editSelectMap = shopAdapter
						.getItemSelectMapByEdit();
				if (editSelectMap == null) {
					return;
				}
				Iterator<Integer> keys = editSelectMap.keySet().iterator();
				while (keys.hasNext()) {

					int key = keys.next();

					editSelectMap.put(key, shopAdapter.isAllSelect());

				}

				shopAdapter.setItemSelectMapByEdit(editSelectMap);

			}
			shopAdapter.notifyDataSetChanged();

			break;

		case R.id.Settlement:
			// The action is chosen by the button's label. The function-button case changes the
			// label together with isEditShopCat.
			if ("删除".equals(settlement.getText().toString())) {// 删除

				StringBuilder sb = new StringBuilder();

				List<Integer> selectItemList = new ArrayList<Integer>();

				Map<Integer, Boolean> editSelectMap = shopAdapter
						.getItemSelectMapByEdit();

				Iterator<Integer> keys = editSelectMap.keySet().iterator();
				while (keys.hasNext()) {

					int key = keys.next();

					boolean value = editSelectMap.get(key);

					if (value) {
						selectItemList.add(key);
					}
				}

				// Selected row indices are turned into their sids. For example, rows 0 and 2 with
				// sids 11 and 15 give "[11,15]".
				if (selectItemList.size() > 0) {
					sb.append("[");
					for (int i = 0; i < selectItemList.size(); i++) {

						int sid = listBeanInfo.get(selectItemList.get(i))
								.getSid();

						if (i > 0) {
							sb.append(",");
						}

						sb.append(sid);

					}
					sb.append("]");
				}

				DeleteShoppCatItemTask deleteShoppCatItemTask = new DeleteShoppCatItemTask(
						context, detailInfo.getTokeyn(), "", "", sb.toString(),
						new DeleteShoppCatItemTask.CreateMediaListener() {

							@Override
							public void doSuccess() {
								Toast.makeText(context, "删除成功..",
										Toast.LENGTH_SHORT).show();
								// After a delete, the total is reset to "0", all-select is
								// cleared, and the cart is fetched again.
								setAllPrice("0");
								shopAdapter.setAllSelect(false);
								selectAll_img
										.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
								init();
							}
						});
				deleteShoppCatItemTask.execute();

			} else if ("结算".equals(settlement.getText().toString())) {// 结算

				List<Map<String, String>> goodList = new ArrayList<Map<String, String>>();

				Map<Integer, Boolean> selectMap = shopAdapter.getItemSelectMap();
				if (selectMap == null) {
					return;
				}

				Iterator<Integer> keys = selectMap.keySet().iterator();

				while (keys.hasNext()) {

					int key = keys.next();

					boolean value = selectMap.get(key);

					log.d("Settlement", "key : " + key + " ,value : " + value);

					if (value) {

						// Each selected row becomes a map of strings. Specsn and stock come from
						// the first spec only (the row's own spec), and the count from the row.
						Map<String, String> map = new HashMap<String, String>();

						map.put("price", listBeanInfo.get(key).getPrice() + "");
						map.put("specsn", listBeanInfo.get(key).getSpecs()
								.get(0).getSpecsn()
								+ "");
						map.put("img", listBeanInfo.get(key).getPic() + "");
						map.put("name", listBeanInfo.get(key).getName() + "");
						map.put("pid", listBeanInfo.get(key).getPid() + "");
						map.put("stock", listBeanInfo.get(key).getSpecs()
								.get(0).getStock()
								+ "");
						map.put("count", listBeanInfo.get(key).getCount() + "");

						goodList.add(map);
					}
				}

				// ConfirmOrderActivity opens only when at least one row is selected. It receives
				// the maps as a Serializable list, with classType 2.
				if (goodList.size() > 0) {
					startActivity(new Intent(context,
							ConfirmOrderActivity.class).putExtra("goodList",
							(Serializable) goodList).putExtra("classType", 2));
				}

			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The product id is passed as a string in the "id" extra, together with the row's picture.
		String pId = listBeanInfo.get(position).getPid() + "";

		startActivity(new Intent(context, ProductDetailsActivity.class)
				.putExtra("id", pId).putExtra("pic",
						listBeanInfo.get(position).getPic()));
	}

	/**
	 * 编辑状态下的数量加减,行绑定时由adapter设置
	 */
	public void setCountButtons(View view, final int position) {
		// The views are looked up inside the given row view, and both listeners capture this row's
		// position.
		RelativeLayout buyPopW_add_RL = (RelativeLayout) view
				.findViewById(R.id.buyPopW_add_RL);

		RelativeLayout buyPopW_subtract_RL = (RelativeLayout) view
				.findViewById(R.id.buyPopW_subtract_RL);

		final TextView shopCat_count_text = (TextView) view
				.findViewById(R.id.shopCat_count_text);

		buyPopW_add_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The current count is read from the TextView, not from the bean. The increase is
				// capped at the first spec's stock: with stock 5 and 5 shown, the count stays 5.
				int tempCount = Integer.parseInt(shopCat_count_text.getText()
						.toString());

				tempCount++;

				int stock = listBeanInfo.get(position).getSpecs().get(0)
						.getStock();

				if (tempCount > stock) {
					tempCount = stock;
				}

				shopCat_count_text.setText(tempCount + "");

				// Only the edited copy changes; "完成" compares it with listBeanInfo.
				shopAdapter.getItemList().get(position).setCount(tempCount);

			}
		});

		buyPopW_subtract_RL.setOnClickListener(new View.OnClickListener() {// 减少数量

					@Override
					public void onClick(View v) {
						int tempCount = Integer.parseInt(shopCat_count_text
								.getText().toString());

						tempCount--;

						// The decrease stops at 1: with 1 shown, the count stays 1.
						if (tempCount < 1) {
							tempCount = 1;
						}

						shopCat_count_text.setText(tempCount + "");

						shopAdapter.getItemList().get(position)
								.setCount(tempCount);

					}
				});

	}

	/**
	 * 设置总金额
	 * 
	 * @param price
	 */
	public void setAllPrice(String price) {
		// The price is shown exactly as given, with no formatting.
		shopCat_allPrice_text.setText(price);
	}

	/**
	 * 编辑购物车
	 * 
	 * @param id
	 * @param specsn
	 * @param count
	 * @param sid
	 */
	private void commintEditShopCat(String id, String specsn, String count,
			String sid) {
		// The list is reloaded once the update is accepted.
		ShoppCatItemUpdateTask task = new ShoppCatItemUpdateTask(context,
				detailInfo.getTokeyn(), "", "", id, specsn, count, sid,
				new ShoppCatItemUpdateTask.CreateMediaListener() {

					@Override
					public void doSuccess() {
						init();
					}
				});
		task.execute();
	}

	/**
	 * 回调:背景
	 * */
	@Override
	public void setBackImg(int resource) {
		// Lets outside code set the select-all image's background resource.
		selectAll_img.setBackgroundResource(resource);
	}

	@Override
	protected void onRestart() {
		// Nothing is reloaded on restart, so the cart shows the last fetched list when the user
		// returns.
		super.onRestart();
		
	}
}
