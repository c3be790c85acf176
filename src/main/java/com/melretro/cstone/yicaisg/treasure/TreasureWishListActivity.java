/*
 * Shows the user's wish list in a swipeable list that WishListTask fills, with a delete button
 * revealed on each row. A delete posts the row's id to the server, and a reply containing "true"
 * reloads the list. Tapping a row opens AddWishActivity with that wish. The right title button
 * switches the adapter's sort mode, and when sorting ends it sends the new id order through
 * WishListSortTaskTask. init and clickItem run on create, on restart and after each successful
 * delete, and they use the list view and adapter that initView creates.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasureWishListAdapter;
import com.melretro.cstone.yicaisg.been.GetAWishListBean;
import com.melretro.cstone.yicaisg.task.WishListSortTaskTask;
import com.melretro.cstone.yicaisg.task.WishListTask;
import com.melretro.cstone.yicaisg.ui.AddWishActivity;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TreasureWishListActivity extends BaseActivity {

	private TreasureWishListActivity context;
	private SwipeMenuListView lvWishList;
	private ProgressBar progressBar;
	private TreasureWishListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewUtils.inject(this);
		
		init();
		clickItem();
		
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		init();
		clickItem();

	}

	/**
	 * Starts the list request and installs the swipe menu; when the task reports success the
	 * spinner is hidden and the adapter's list is replaced wholesale, so each reload shows exactly
	 * the server's latest list.
	 */
	public void init(){
		logE(detailInfo.getTokeyn());
		logE(DateUtils.getTimeString());
		new WishListTask(this, detailInfo.getTokeyn(), DateUtils.getTimeString(),"1",
				new WishListTask.WishListListener() {
					
					@Override
					public void doSuccess(ArrayList<GetAWishListBean> list) {
						progressBar.setVisibility(View.GONE);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				}).execute();


		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x20,
						0x20)));
				// set item width
				deleteItem.setWidth(getResources().getDisplayMetrics().widthPixels / 4);
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// The creator runs per row, so every row gets the same single delete item, a quarter of
		// the screen width wide.
		lvWishList.setMenuCreator(creator);
		lvWishList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
					int index) {

				// position indexes the adapter's current list, and the id is kept in a field
				// because deleteWish reads it rather than taking a parameter.
				id = adapter.getList().get(position).getId() + "";
				if (id != null) {
					deleteWish();
				}

			}
		});
	}
	
	/**
	 * Builds fresh params for each request; the token comes from detailInfo, while timestamp and
	 * sign are sent as the literal "1".
	 */
	public void deleteWish() {
		params = new RequestParams();
		params.addBodyParameter("token", detailInfo.getTokeyn());
		params.addBodyParameter("timestamp", "1");
		params.addBodyParameter("sign", "1");
		params.addBodyParameter("id", id);
		MyApplication.getMyApp()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST,
						"http://api.example/api/treature.delete.wish.php", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								showToast("数据加载失败!");
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								// Success is judged by the substring "true" anywhere in the
								// response body; any other reply, including an empty one, shows
								// the failure toast.
								if (response.result.contains("true")) {
									showToast("删除成功!");
									// Reloads from the server instead of removing the row locally,
									// so the list and ids match what the server now holds.
									init();
									clickItem();
								} else {
									showToast("删除失败!");
								}

							}

						});
	}
	public void clickItem() {

		lvWishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						AddWishActivity.class);
				// The clicked bean is passed whole under "wishBean" so AddWishActivity can show or
				// edit that wish.
				intent.putExtra("wishBean", adapter.getList().get(position));
				startActivity(intent);
			}
		});

	}

	@OnClick({ R.id.back, R.id.function, R.id.wishlist_add_wish })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.back:
			context.finish();
			break;
		case R.id.function:

			// showSort ends up as the opposite of the adapter's current flag and is written back
			// after the title is updated.
			boolean showSort=adapter.isShowSort();
			if(showSort){
				showSort=false;
			}else{
				showSort=true;
			}
			
			// A title other than "排序" means sorting was in progress, so the order is saved now;
			// otherwise the title becomes "完成" and sorting begins.
			if(!functionView.getText().toString().equals("排序")){
				setBaseRightView("排序");
				//-------------------------排完序
				List<GetAWishListBean> list=adapter.getList();
				// Serialises ids in the adapter's current order as a bracketed list; ids 5, 9, 2
				// give "[5,9,2]", and an empty list gives "[]".
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				for (int i = 0; i < list.size(); i++) {
					if (i > 0) {
						sb.append(",");
					}
					sb.append(list.get(i).getId());
				}
				sb.append("]");
				sortByNet(sb.toString());
			}else{
				setBaseRightView("完成");
				
			}
			adapter.setShowSortLL(showSort);
			adapter.notifyDataSetChanged();

			break;
		case R.id.wishlist_add_wish:
			Intent intent = new Intent(context,
					AddWishActivity.class);

			startActivity(intent);
			break;

		}
	}
	
	/**
	 * Shows a blocking dialog until the sort task reports back; the error code it passes is not
	 * checked, so the dialog is dismissed whatever the outcome.
	 */
	private void sortByNet(String ids){
		showProgressDialog();
		new WishListSortTaskTask(context,  detailInfo.getTokeyn(),  DateUtils.getTimeString(), "", ids,
				new WishListSortTaskTask.CreateMediaListener() {
					@Override
					public void doSuccess(int erroCode) {
						dissmissDialog();
					}
				}).execute();
	}
	
	/**
	 * Set by the swipe menu click and read by deleteWish.
	 */
	private String id;
	private RequestParams params;

	@Override
	protected void initView() {
		BaseSetContentView(R.layout.treasure_wishlist_activity);
		setBaseTitle("愿望列表");
		setBaseRightView("排序");
		context = this;
		// Keeps the base class's progress bar so init can hide it after the first successful load.
		progressBar = progressbar;

		lvWishList = $(R.id.wishlist_lv);
		// Starts with an empty list; rows appear only once WishListTask succeeds.
		adapter = new TreasureWishListAdapter(context, new ArrayList<GetAWishListBean>());
		lvWishList.setAdapter(adapter);
		
		function.setOnClickListener(this);

	}

}
