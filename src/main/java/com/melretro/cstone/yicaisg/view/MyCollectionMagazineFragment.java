/*
 * Shows the user's collected articles in a swipeable list. Tapping a row opens the article by its
 * URL and id, and swiping reveals a delete button that cancels the collection. onCreateView
 * inflates the layout, initView binds an empty adapter and a click listener on the host activity's
 * R.id.function view, then init fetches the list and installs the swipe menu. Deleting captures
 * the row's bean before the task runs and removes it only when the answer's code is 0.
 */
package com.melretro.cstone.yicaisg.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.GetArticleCollectionAdapter;
import com.melretro.cstone.yicaisg.app.BaseFragment;
import com.melretro.cstone.yicaisg.been.GetAListOfCollectionsBean;
import com.melretro.cstone.yicaisg.task.CancleMagazineCollectionTask;
import com.melretro.cstone.yicaisg.task.GetArticleCollectionListTask;
import com.melretro.cstone.yicaisg.ui.ArticleDetailsActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionMagazineFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private View v;
	private SwipeMenuListView myColectionMagazine_list;
	/**
	 * Row clicks and menu clicks use positions in this adapter's list.
	 */
	private GetArticleCollectionAdapter adapter;
	/**
	 * Found in the host activity, not in this fragment's layout.
	 */
	private RelativeLayout inActivityEditBtn_LL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.my_collection_magazine, null);
		initView();
		init();
		return v;
	}

	private void initView() {
		myColectionMagazine_list = $(v,
				R.id.myColectionMagazine_list);
		// The activity's layout must contain R.id.function when initView runs, or the
		// setOnClickListener call below fails on null.
		inActivityEditBtn_LL = (RelativeLayout) context.findViewById(R.id.function);
		adapter = new GetArticleCollectionAdapter(context,
				new ArrayList<GetAListOfCollectionsBean>());
		myColectionMagazine_list.setAdapter(adapter);
		myColectionMagazine_list.setOnItemClickListener(this);
		// weightClick has a case for this view's id.
		inActivityEditBtn_LL.setOnClickListener(this);
	}

	private void fillData(List<GetAListOfCollectionsBean> list) {
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void weightClick(View v) {
		// Only R.id.function has an action, a short toast. Every other id does nothing.
		switch (v.getId()) {
		case R.id.function://edit btn
			Toast.makeText(context, "13213213", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void init() {
		// Fetches asynchronously. Only a non-null list with code 0 fills the rows, and code 4008
		// opens the login page. Any other answer leaves the list untouched.
		new GetArticleCollectionListTask(context, detailInfo.getTokeyn(), "",
				"", "0", "100",
				new GetArticleCollectionListTask.CreateMediaListener() {

					@Override
					public void doSuccess(
							ArrayList<GetAListOfCollectionsBean> list,
							int erroCode) {
						if (list != null && erroCode == 0) {
							fillData(list);
						} else if (erroCode == 4008) {
							startActivity(new Intent(context,
									LoginPageActivity.class));
						}
					}
				}).execute();
		// Gives each row one white delete item, a quarter of data.getScreenWeight() wide: 720
		// gives 180. The item is built with getActivity() rather than context.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create the delete item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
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

		myColectionMagazine_list.setMenuCreator(creator);
		myColectionMagazine_list
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					// Every menu tap deletes: index is not checked, and an id of 0 is sent as
					// well.
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						List<GetAListOfCollectionsBean> list = adapter
								.getList();
						int id = list.get(position).getId();
						deleteWish(id, position);
					}

				});
	}

	/**
	 * 删除收藏
	 * 
	 * @param id
	 * @param position
	 */
	public void deleteWish(int id, final int position) {
		// The row itself is removed on the answer: an earlier delete answered meanwhile moves the
		// rows below it up, so position may no longer point at it.
		final GetAListOfCollectionsBean bean = adapter.getList().get(position);
		// The id is sent as a decimal string. On code 0 the captured bean is removed by equals
		// from the adapter's current list, the list is redrawn, then a toast confirms. Other codes
		// change nothing and show nothing.
		new CancleMagazineCollectionTask(context, detailInfo.getTokeyn(), "",
				"", id + "",
				new CancleMagazineCollectionTask.CreateMediaListener() {

					@Override
					public void doSuccess(int erroCode) {
						if (erroCode == 0) {
							List<GetAListOfCollectionsBean> list = adapter
									.getList();
							list.remove(bean);
							fillData(list);
							Toast.makeText(context, "删除成功!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the row's url, and its id as a string, to the article page. position indexes the
		// adapter's list as it stands at the tap.
		List<GetAListOfCollectionsBean> list = adapter.getList();
		Intent intent = new Intent(context, ArticleDetailsActivity.class);
		intent.putExtra("url", list.get(position).getUrl());
		intent.putExtra("id", list.get(position).getId() + "");
		startActivity(intent);

	}
}
