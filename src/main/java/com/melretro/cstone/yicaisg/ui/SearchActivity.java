/*
 * Search screen whose behaviour depends on the "type" extra: "1" searches articles, "2" searches
 * goods, "3" searches treasures. It first loads hot keywords into a grid. Tapping one copies it
 * into the search box, and the search button hides that grid, shows the view for the current type
 * and runs the first query. In the article and goods lists, pulling down reruns the query from
 * offset 0 and pulling up fetches the next 10 and appends them. Both lists page through the shared
 * start field. Each fill step swaps the adapter's data and rebinds the item click listener to the
 * list now shown.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.GoodListAdapter;
import com.melretro.cstone.yicaisg.adapter.MagazineAdapter;
import com.melretro.cstone.yicaisg.adapter.SearchTreasureListAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.GoodsListBean;
import com.melretro.cstone.yicaisg.been.HotSearchBean;
import com.melretro.cstone.yicaisg.been.MagazineBean;
import com.melretro.cstone.yicaisg.been.TreasureHome;
import com.melretro.cstone.yicaisg.task.GetPopularSearchKeywordsListTask;
import com.melretro.cstone.yicaisg.task.GetTreasureListTask;
import com.melretro.cstone.yicaisg.task.GoodListTask;
import com.melretro.cstone.yicaisg.task.MagazineTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.weight.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 * 
 */
public class SearchActivity extends BaseFunctionActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Passed to GetTreasureListTask as its value argument for every treasure search started here.
	 */
	private static final String TREASURE_VALUE = "1";
	private SearchActivity context;
	private PullToRefreshListView listView1, listView2;
	private TextView search_text, searchAdapter_text;
	private EditText search_edit;
	private GridView search_gridview;
	private SimpleAdapter hotSearchAdapter;
	private LinearLayout hotSearch;
	private RelativeLayout back, searchAdapter_RL;
	private MagazineAdapter magazineAdapter;
	private GoodListAdapter goodListAdapter;
	/**
	 * Offset of the last page requested, shared by article and goods paging. Each fresh search
	 * resets it to 0, and each pull-up adds 10, the page size held in limit.
	 */
	private int start = 0;
	private int limit = 10;
	/**
	 * Lets onItemClick undo the highlight on the previously tapped keyword cell.
	 */
	private View selectedView = null; // 点击记录
	/**
	 * Read from the intent in onCreate and compared with "1", "2" and "3" to choose the search and
	 * the visible view.
	 */
	private String type = "";
	private SearchTreasureListAdapter treasureAdapter;
	private MyGridView s_treasure_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the inherited progress bar; loading on this screen is shown with the progress
		// dialog.
		progressbar.setVisibility(View.GONE);
		type = getIntent().getStringExtra("type");
		initHotSearch(type);
	}

	/**
	 * 控件初始化
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		context = this;
		setContentView(R.layout.search);

		search_gridview = $(R.id.search_gridview);
		search_edit = $(R.id.search_edit);
		search_text = $(R.id.search_text);
		hotSearch = $(R.id.hotSearch);
		listView1 = $(R.id.listView1);
		listView2 = $(R.id.listView2);
		s_treasure_grid = $(R.id.s_treasure_grid);
		back = $(R.id.back);

		// Each result view is bound to an adapter with an empty list up front, so searches only
		// need to swap in data.
		magazineAdapter = new MagazineAdapter(context,
				new ArrayList<MagazineBean>());
		listView1.setAdapter(magazineAdapter);

		goodListAdapter = new GoodListAdapter(context, sp,
				new ArrayList<GoodsListBean>());
		listView2.setAdapter(goodListAdapter);

		treasureAdapter = new SearchTreasureListAdapter(context,
				new ArrayList<TreasureHome>());
		s_treasure_grid.setAdapter(treasureAdapter);
	}

	/**
	 * 加载热搜
	 */
	private void initHotSearch(String type) {
		showProgressDialog();
		new GetPopularSearchKeywordsListTask(context, detailInfo.getTokeyn(),
				"", "", type, new GetPopularSearchKeywordsListTask.CreateMediaListener() {

					@Override
					public void doSuccess(ArrayList<HotSearchBean> list) {
						// The dialog is dismissed before the empty check, so it closes even when
						// no keywords come back; an empty or null result leaves the grid without
						// an adapter.
						context.dissmissDialog();
						if (list == null || list.size() == 0) {
							return;
						}
						// Each keyword becomes a one-entry map under "name", the key that
						// SimpleAdapter binds to searchAdapter_text.
						ArrayList<Map<String, String>> hotSearchList = new ArrayList<Map<String, String>>();
						for (int i = 0; i < list.size(); i++) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("name", list.get(i).getName());
							hotSearchList.add(map);
						}
						fillHotSearchData(hotSearchList);
					}
				}).execute();
	}

	/**
	 * 数据填充适配器for热搜
	 * 
	 * @param hotSearchList
	 */
	private void fillHotSearchData(ArrayList<Map<String, String>> hotSearchList) {
		hotSearchAdapter = new SimpleAdapter(this, hotSearchList,
				R.layout.search_adapter, new String[] { "name" },
				new int[] { R.id.searchAdapter_text });
		search_gridview.setAdapter(hotSearchAdapter);
	}

	/**
	 * 加载事件监听
	 * 
	 */
	@Override
	protected void initEvent() {
		// The transparent selector removes the grid's own press highlight, since tapped cells are
		// coloured by hand in onItemClick.
		search_gridview.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		search_gridview.setOnItemClickListener(this);
		search_text.setOnClickListener(this);
		back.setOnClickListener(this);
	
		listView1.setMode(PullToRefreshBase.Mode.BOTH);
		listView1
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Both pull directions reuse the text stored on the adapter when results
						// were last filled, not the current contents of the edit box.
						searchArticle(magazineAdapter.getText());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						searchArticle2(magazineAdapter.getText());
					}
				});

		listView2.setMode(PullToRefreshBase.Mode.BOTH);
		listView2
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						searchGem(goodListAdapter.getText());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						searchGem2(goodListAdapter.getText());
					}
				});
	}

	/**
	 * 点击事件监听
	 * 
	 */
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			appManager.finishActivity();
			break;
		case R.id.search_text:
			String text = search_edit.getText().toString();
			// An empty box makes the button do nothing. Otherwise the keyboard is hidden, the
			// views are switched for the type, and one search runs. Any type other than "1", "2"
			// or "3" runs no search.
			if (!"".equals(text)) {
				// 收起软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				headHotSearch(type);
				if ("1".equals(type)) {
					searchArticle(text);
				} else if ("2".equals(type)) {
					searchGem(text);
				}else if("3".equals(type)){
					searchTreasure(text,TREASURE_VALUE);
				}
			}
			break;
		}
	}

	/**
	 * 搜热先刨掉原始页面
	 * 
	 * @param type
	 */
	private void headHotSearch(String type) {
		// Nothing in this class makes the hot keyword block visible again once results are shown.
		hotSearch.setVisibility(View.GONE);
		if (type.equals("1")) {
			listView2.setVisibility(View.GONE);
			listView1.setVisibility(View.VISIBLE);
			s_treasure_grid.setVisibility(View.GONE);
		} else if (type.equals("2")) {
			listView2.setVisibility(View.VISIBLE);
			listView1.setVisibility(View.GONE);
			s_treasure_grid.setVisibility(View.GONE);
		}else if (type.equals("3")) {
			listView2.setVisibility(View.GONE);
			listView1.setVisibility(View.GONE);
			s_treasure_grid.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * GridView 的Item点击事件
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// 搜索填充热搜关键字
		case R.id.search_gridview:
			searchAdapter_RL = (RelativeLayout) view
					.findViewById(R.id.searchAdapter_RL);
			searchAdapter_text = (TextView) view
					.findViewById(R.id.searchAdapter_text);
			// The tapped cell gets the red shape and black text, and a different previous cell
			// goes back to the plain shape and grey text. Tapping the same cell again leaves it
			// highlighted.
			searchAdapter_RL.setBackgroundResource(R.drawable.myshape_of_red);
			searchAdapter_text.setTextColor(android.graphics.Color.BLACK);
			if (selectedView != null && selectedView != view) {
				((RelativeLayout) selectedView.findViewById(R.id.searchAdapter_RL))
						.setBackgroundResource(R.drawable.myshape);
				// 设置字体颜色也要还原
				TextView selectedText = (TextView) selectedView
						.findViewById(R.id.searchAdapter_text);
				selectedText.setTextColor(Color
						.parseColor("#979797"));

			}
			String nowSelectTextStr = searchAdapter_text.getText().toString();
			// 填充热搜信息
			search_edit.setText(nowSelectTextStr);
			selectedView = view;
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新
	 * 
	 * @param text
	 */
	private void searchArticle(final String text) {
		//从0开始搜索
		start = 0;
		// Offset and limit go to the task as strings, so a fresh search asks for 10 items from
		// offset 0.
		new MagazineTask(context, detailInfo.getTokeyn(), "", "", start + "",
				limit + "", text, new MagazineTask.CreateMediaListener() {

					@Override
					public void doSuccess(ArrayList<MagazineBean> list,
							int erroCode) {
						listView1.onRefreshComplete();
						if (list != null) {
							// Error 4008 opens the login page, but a non-null list is still shown
							// or reported as empty afterwards.
							if (4008 == erroCode) {
								startActivity(new Intent(context,
										LoginPageActivity.class));
							}
							if (list.size() > 0) {
								// 方法二填充数据
								showArticleList(list, text);
							} else {
								// 提示无数据
								Toast.makeText(context,
										"没有搜索到" + "\"" + text + "\"",
										Toast.LENGTH_SHORT).show();
							}
						}

					}
				}).execute();
	}

	/**
	 * 搜索独家热文upload加载
	 * 
	 * @param text
	 */
	private void searchArticle2(final String text) {
		// The offset moves before the request: 0 becomes 10 for the second page and 20 for the
		// third. A null result moves it back.
		start += 10;
		new MagazineTask(context, detailInfo.getTokeyn(), "", "", start + "",
				limit + "", text, new MagazineTask.CreateMediaListener() {

					@Override
					public void doSuccess(final ArrayList<MagazineBean> list,
							int erroCode) {
						listView1.onRefreshComplete();
						// A page that failed is asked for again by the next pull.
						if (list == null) {
							start -= 10;
						}

						// The items already shown are inserted ahead of the new page, so the
						// adapter gets the whole accumulated list. An empty page simply shows the
						// old items again.
						if (list != null) {
							if (4008 == erroCode) {
								startActivity(new Intent(context,
										LoginPageActivity.class));
							}
							// 追加之前已加载的数据
							list.addAll(0, magazineAdapter.getList());
							// 方法二填充数据
							showArticleList(list, text);
								
						}

					}
				}).execute();
	}


	/**
	 * 热文点击显示
	 */
	private void showArticleList(final ArrayList<MagazineBean> list, String text) {
		// 数据填充
		fillArticleListData(list, text);
		// The listener is replaced on every fill, so it reads from the list that was just shown.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 由于listView有header,所以-1
				int index = position - 1;
				MagazineBean bean = list.get(index);
				Intent intent = new Intent();
				intent.setClass(context, ArticleDetailsActivity.class);
				// Concatenating with an empty string passes the url to the extra as a String.
				intent.putExtra("url", bean.getUrl() + "");
				intent.putExtra("authorid", bean.getAuthorid());
				intent.putExtra("id", bean.getId());
				startActivity(intent);
			}
		});
	}
		

	/**
	 * 数据填充适配器for热文
	 * 
	 * @param list
	 * @param text
	 */
	private void fillArticleListData(ArrayList<MagazineBean> list, String text) {
		log.d("tag", "size : " + list.size() + " / text : " + text);
		
		magazineAdapter.setList(list);
		magazineAdapter.setText(text);
		magazineAdapter.notifyDataSetChanged();
	}

	/**
	 * 搜热
	 * 
	 * @param text
	 */
	private void searchGem(final String text) {
		 //从0开始搜索
		start = 0;
		// Goods results are used only when erroCode is 0. Error 4008 opens the login page, and any
		// other error leaves the list unchanged.
		new GoodListTask(context, detailInfo.getTokeyn(), "", "",
				"1", text, "", "", "", start, limit,
				new GoodListTask.CreateMediaListener() {

					@Override
					public void doSuccess(ArrayList<GoodsListBean> list,
							int erroCode) {
						listView2.onRefreshComplete();
						
						if (erroCode == 0 && list != null) {
							// An empty first page keeps the old results and shows a toast saying
							// nothing was found for the quoted text.
							if (list.size() > 0) {
								// 方法二填充数据
								showGemList(list, text);
							} else {
								// 提示无数据
								Toast.makeText(context,
										"没有搜索到" + "\"" + text + "\"",
										Toast.LENGTH_SHORT).show();
							}
						} else if (erroCode == 4008) {
							startActivity(new Intent(context,
									LoginPageActivity.class));
						}
					}
				}).execute();
	}

	private void searchGem2(String text) {
		start += 10;
		new GoodListTask(context, detailInfo.getTokeyn(), "", "",
				"1", text, "", "", "", start, limit,
				new GoodListTask.CreateMediaListener() {

					@Override
					public void doSuccess(final ArrayList<GoodsListBean> list,
							int erroCode) {
						listView2.onRefreshComplete();
						// A page that failed is asked for again by the next pull.
						if (list == null) {
							start -= 10;
						}

						// On success, the adapter's existing items go in ahead of the new page, so
						// the list grows in load order.
						if (erroCode == 0 && list != null) {

							ArrayList<GoodsListBean> templist = goodListAdapter
									.getList();
							list.addAll(0, templist);
							// 方法二填充数据
							showGemList(list, text);
						} else if (erroCode == 4008) {
							startActivity(new Intent(context,
									LoginPageActivity.class));
						}

					}
				}).execute();

	}

	/**
	 * 搜热有监听跳转需求
	 * 
	 * @param list
	 * @param text
	 */
	private void showGemList(final ArrayList<GoodsListBean> list, String text) {
		// 数据填充
		fillGoodsListData(list, text);

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 由于listView有header,所以-1
				int index = position - 1;
				// 跳转详情页，传入id
				startActivity(new Intent(context, ProductDetailsActivity.class)
						.putExtra("id", list.get(index).getId()));

			}
		});
	}

	/**
	 * 搜热数据填充
	 * 
	 * @param list
	 * @param text
	 */
	private void fillGoodsListData(ArrayList<GoodsListBean> list, String text) {
		goodListAdapter.setList(list);
		goodListAdapter.setText(text);
		goodListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * @param text
	 */
	private void searchTreasure(String text,String value) {
		// Treasure search has no paging: each search replaces the grid's contents, and the dialog
		// closes even when the list is null.
		showProgressDialog();
		new GetTreasureListTask(context, detailInfo.getTokeyn(),
				DateUtils.getTimeString(), "", value, text,
				new GetTreasureListTask.CreateMediaListener() {

					@Override
					public void doSuccess(List<TreasureHome> list) {
						context.dissmissDialog();					
						if(list!=null){
							showTreasureList(list);
						}
					}
				}).execute();
			}
	
	private void showTreasureList(final List<TreasureHome> list) {
		fillTreasureListData(list);
		s_treasure_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the adapter's current list rather than the captured one, and uses position
				// directly because the grid has no header.
				List<TreasureHome> list = treasureAdapter.getList();		
				Intent intent = new Intent(context,TreasureDetailActivity.class);
				// Putting a TreasureHome as an extra needs it to be Serializable or Parcelable.
				intent.putExtra("bean", list.get(position));
				startActivity(intent);
			}
		});
	}

	private void fillTreasureListData(List<TreasureHome> list) {
		treasureAdapter.setList(list);
		treasureAdapter.notifyDataSetChanged();
	}
}
