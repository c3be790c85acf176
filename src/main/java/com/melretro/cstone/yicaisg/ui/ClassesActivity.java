/*
 * Shows a two-pane category browser: top-level categories in a list on the left and a
 * sticky-header grid of their items on the right. onCreate starts ClassifyTask, whose callback
 * posts the loaded categories to the handler as message 0. The handler stores them in list, fills
 * the left adapter and, while sonlistInfo is null, builds the grid from the first category. A
 * left-row click rebuilds the grid from that category, and a grid click opens NewProductActivity
 * with the cell's condition, value and title.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.CategoryAdapter;
import com.melretro.cstone.yicaisg.adapter.CategoryDataAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.ClassifyAdapterBean;
import com.melretro.cstone.yicaisg.been.ClassifyBean;
import com.melretro.cstone.yicaisg.been.ClassifyBean.Sonlist;
import com.melretro.cstone.yicaisg.been.ClassifyBean.Sonlist.sonlist;
import com.melretro.cstone.yicaisg.task.ClassifyTask;
import com.melretro.cstone.yicaisg.task.ClassifyTask.CreateMediaListener;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassesActivity extends BaseFunctionActivity implements
		OnItemClickListener {
	private ListView classify_Category_list;// 分类的头list
	private StickyGridHeadersGridView classfy_data_grid;// 每一个分类
	private Context context;
	private CategoryAdapter adapter;
	private CategoryDataAdapter cAdapter;
	private List<sonlist> sonlistInfo;
	private ArrayList<ClassifyBean> list;
	/**
	 * Message 0 carries the category list in obj. The list must hold at least one entry, since
	 * list.get(0) throws on an empty list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				list = (ArrayList<ClassifyBean>) msg.obj;
				fillCategoryAdapterData();
				if (null == sonlistInfo) {
					List<Sonlist> tempList = list.get(0).getSonlist();
					fillCategoryDataAdapterData(tempList);
				}
				break;
			}
		};
	};

	/**
	 * 填充Category Adapater 数据
	 */
	private void fillCategoryAdapterData() {
		// The same list object is later indexed by position in onItemClick, so left rows and
		// categories stay in step.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Flattens two levels into one grid list: each outer group becomes a header, with headerId i
	 * and its name as title, and each inner entry becomes one cell. For example, groups holding 3
	 * and 2 entries give 5 beans with headerIds 0,0,0,1,1. If an inner loop throws, the stack
	 * trace is printed and that group's remaining entries are skipped, but beans already added
	 * stay.
	 */
	private void fillCategoryDataAdapterData(List<Sonlist> lists) {
		List<ClassifyAdapterBean> list = new ArrayList<ClassifyAdapterBean>();
		for (int i = 0; i < lists.size(); i++) {
			List<sonlist> sonList = lists.get(i).getSonlist();
			try {
				for (int j = 0; j < sonList.size(); j++) {
					ClassifyAdapterBean bean = new ClassifyAdapterBean();
					bean.setTitle(lists.get(i).getName());
					bean.setHeaderId(i);
					bean.setUrl(sonList.get(j).getPic());
					bean.setName(sonList.get(j).getName());
					bean.setValue(sonList.get(j).getValue());
					bean.setCondition(sonList.get(j).getCondition_type());
					list.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		cAdapter.setList(null);
		cAdapter.setList(list);
		cAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initNetData();
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.classify);
		setBaseTitle("分类");
		setBaseRightView(R.drawable.search);
		classify_Category_list = $(R.id.classify_Category_list);
		classfy_data_grid = $(R.id.classfy_data_grid);
		adapter = new CategoryAdapter(context, list);
		classify_Category_list.setAdapter(adapter);
		cAdapter = new CategoryDataAdapter(context,
				new ArrayList<ClassifyAdapterBean>());
		classfy_data_grid.setAdapter(cAdapter);

	}

	@Override
	protected void initEvent() {
		function.setOnClickListener(this);
		back.setOnClickListener(this);
		classfy_data_grid.setOnItemClickListener(this);
		classify_Category_list.setOnItemClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			appManager.finishActivity();
			break;
		case R.id.function:
			Intent intent = new Intent(context, SearchActivity.class);
			// The search screen is told which search this is through the string extra "2".
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化分类数据
	 */
	private void initNetData() {
		// The request sends the stored token and the current time string. Error code 0 forwards
		// the list through the handler rather than touching views from the callback. Code 4008
		// opens the login page, and any other code is ignored.
		new ClassifyTask(context, detailInfo.getTokeyn(),
				DateUtils.getTimeString(), "", new CreateMediaListener() {

					@Override
					public void doSuccess(ArrayList<ClassifyBean> list, int erroCode) {
						if (0 == erroCode) {
							handler.sendMessage(Message.obtain(handler, 0,
									list));
						} else if (4008 == erroCode) {
							startActivity(new Intent(context,
									LoginPageActivity.class));
						}
					}

				}).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.classify_Category_list:// 点击左侧List
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.RL);
			rl.setBackgroundColor(Color.WHITE);// 点击的时候改变当前颜色
			// The clicked row turns white and the other visible rows turn #f2f2f2. Only views
			// currently attached to the list are recoloured; view is the clicked row itself, whose
			// child index differs from position once the list is scrolled.
			for (int i = 0; i < classify_Category_list.getChildCount(); i++) {
				if (classify_Category_list.getChildAt(i) != view)
					classify_Category_list.getChildAt(i).setBackgroundColor(
							Color.parseColor("#f2f2f2"));
				view.setBackgroundColor(Color.WHITE);
			}
			// position maps straight to a category because the left adapter was given this same
			// list.
			List<Sonlist> lists = list.get(position).getSonlist();// 根据点击事件，改变右侧grid数据
			fillCategoryDataAdapterData(lists);
			break;
		case R.id.classfy_data_grid:// 点击右侧grid
			TextView text = (TextView) view.findViewById(R.id.text1);
			int type = 0;
			int conditionType=0;
			// The condition arrives as a string. An empty string becomes 0; anything else is
			// parsed as an int, and a non-numeric value throws NumberFormatException.
			String tempConditionType=cAdapter.getList().get(position).getCondition();
			if (!("".equals(tempConditionType))) {
				conditionType=Integer.parseInt(tempConditionType);
			}
			// type is always 0 here. The title is read from the clicked cell's text1 view, and
			// value comes from the bean at the same position.
			Intent intent = new Intent(context, NewProductActivity.class).putExtra("condition",conditionType)
					.putExtra("type", type)
					.putExtra("value", cAdapter.getList().get(position)// 条件值
							.getValue())
					.putExtra("title", text.getText().toString());// 标题
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
