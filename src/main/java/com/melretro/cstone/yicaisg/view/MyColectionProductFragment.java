/*
 * Shows the user's collected products in a swipeable list, with a swipe-out delete button per row
 * and a tap that opens the product's details. onCreateView inflates the layout, initView binds an
 * empty adapter, then init starts the fetch task and installs the swipe menu. The task's answer
 * later replaces the adapter's list through fillData. Deleting captures the row's bean, runs the
 * cancel task and, on its answer, removes that bean and redraws. The host activity must implement
 * OnHeadProgressBarListener, since onAttach casts to it and every fetch answer calls it.
 */
package com.melretro.cstone.yicaisg.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.ProductCollectionAdapter;
import com.melretro.cstone.yicaisg.app.BaseFragment;
import com.melretro.cstone.yicaisg.been.AcquisitionOfGoodsListBean;
import com.melretro.cstone.yicaisg.task.CancleProductCollectionTask;
import com.melretro.cstone.yicaisg.task.ProductColletionTask;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.ProductDetailsActivity;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MyColectionProductFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private View v;
	/**
	 * Set in onAttach; the fetch answer calls it without a null check.
	 */
	private OnHeadProgressBarListener listener;
	/**
	 * Its list is the one that row-click and swipe-menu positions index into.
	 */
	private ProductCollectionAdapter adapter;
	private SwipeMenuListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.my_collection_product, null);
		// initView must run first, because init uses the listView and adapter it creates.
		initView();
		init();
		return v;
	}

	private void initView() {
		listView = $(v, R.id.myColectionProduct_list);
		// Starts empty so the list can be shown before the fetch answers.
		adapter = new ProductCollectionAdapter(context,
				new ArrayList<AcquisitionOfGoodsListBean>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void fillData(List<AcquisitionOfGoodsListBean> list) {
		// deleteWish passes back the same list it took from the adapter, after removing a row from
		// it.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void weightClick(View v) {

	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Fetches the collection asynchronously with the token from detailInfo; the answer arrives
		// in doSuccess.
		new ProductColletionTask(context, detailInfo.getTokeyn(), "", "", "0",
				"100", new ProductColletionTask.CreateMediaListener() {
					@Override
					public void doSuccess(
							ArrayList<AcquisitionOfGoodsListBean> list,
							int erroCode) {
						// Called on every answer, before the result is checked.
						listener.onHeadClick();
						// Only a non-null list with code 0 fills the rows, and code 4008 opens the
						// login page. Any other answer leaves the rows as they were.
						if (list != null && erroCode == 0) {
							fillData(list);
						} else if (erroCode == 4008) {
							startActivity(new Intent(context,
									LoginPageActivity.class));
						}
					}
				}).execute();

		// Gives each row one white delete item, a quarter of data.getScreenWeight() wide: 1080
		// gives 270, and integer division drops any remainder.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create the delete item
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xFF,
						0xFF)));
				// set item width
				deleteItem.setWidth(data.getScreenWeight() / 4);
				// set a icon
				deleteItem.setIcon(R.drawable.appitem_del_btn_normal);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		listView.setMenuCreator(creator);
		// The menu index is ignored because the menu holds a single item. Rows whose id is 0 are
		// not sent for deletion.
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				List<AcquisitionOfGoodsListBean> list = adapter.getList();
				int id = list.get(position).getId();
				if (id != 0) {
					deleteWish(position, id);
				}
			}
		});
	}

	/**
	 * 删除收藏
	 * 
	 * @param position
	 * @param productId
	 */
	public void deleteWish(final int position, int productId) {
		// position is used only to find the row's bean, before the task starts. productId is sent
		// as a decimal string.
		log.d("tag", position + " : position");
		// The row itself is removed on the answer: an earlier delete answered meanwhile moves the
		// rows below it up, so position may no longer point at it.
		final AcquisitionOfGoodsListBean bean = adapter.getList().get(position);
		new CancleProductCollectionTask(context, detailInfo.getTokeyn(), "",
				"", productId + "",
				new CancleProductCollectionTask.CreateMediaListener() {

					// This listener gets no error code, so it toasts and removes the bean by
					// equals on every call.
					@Override
					public void doSuccess() {
						Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT)
								.show();
						List<AcquisitionOfGoodsListBean> list = adapter
								.getList();
						list.remove(bean);
						fillData(list);
					}
				}).execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host doesn't implement OnHeadProgressBarListener.
		listener = (OnHeadProgressBarListener) activity;
	}

	/**
	 * listView 点击，详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Sends the row's id as a string and its picture under "pic". position indexes the
		// adapter's list as it stands at the tap.
		List<AcquisitionOfGoodsListBean> list = adapter.getList();
		Intent intent = new Intent(context, ProductDetailsActivity.class);
		intent.putExtra("id", list.get(position).getId() + "");
		intent.putExtra("pic", list.get(position).getPic());
		startActivity(intent);
	}

	/**
	 * Implemented by the host activity and called once per fetch answer.
	 */
	public interface OnHeadProgressBarListener {
		void onHeadClick();
	}
}
