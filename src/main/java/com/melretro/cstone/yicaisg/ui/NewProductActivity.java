/*
 * Shows a paged product list that the user can refresh and filter, and opens a product's details
 * when its row is tapped. init first requests the sort and filter definitions once, which become a
 * row of buttons through addClassifyData, and then loads the first page through initNetGoodsList.
 * Pulling down reloads from offset 0, and pulling up calls initNetGoodsList2 to append the next 10
 * items. A sort button flips is_asc, sets sort and calls init again. A filter button opens a
 * popup, and choosing an entry there builds conditionStr, clears sort and calls init. Error code
 * 4008 from either task opens the login page.
 */
package com.melretro.cstone.yicaisg.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.GoodListAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.GoodSortTypeBean;
import com.melretro.cstone.yicaisg.been.GoodsListBean;
import com.melretro.cstone.yicaisg.task.GoodListTask;
import com.melretro.cstone.yicaisg.task.GoodSortTypeTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class NewProductActivity extends BaseFunctionActivity implements AdapterView.OnItemClickListener{
	/**
	 * Taken from the base class after super.onCreate; init shows it, and the first-page callback
	 * hides it.
	 */
	private ProgressBar progressbar;
	private Context context;
	private PullToRefreshListView newProduct_list;
	private LinearLayout newProduct_loadLL;
	private LinearLayout newProductRL;
	
	/**
	 * Built empty in initEvent; fillData swaps its list and redraws.
	 */
	private GoodListAdapter adapter;//刷新adapter
	
	/**
	 * Item offset sent with each page request: initNetGoodsList resets it to 0 and
	 * initNetGoodsList2 adds 10 before asking for more.
	 */
	private int start=0;//开始数
	/**
	 * initNetGoodsList2 steps the offset by the literal 10, so this must stay 10 for pages to line
	 * up.
	 */
	private int limit=10;//每页条数
	
	/**
	 * Incremented on each successful first-page load.
	 */
	private int count=0;//控制下载次数
	/**
	 * Sent as a query parameter; it comes from the "title" or "value" extra.
	 */
	private String title="";//标题
	private String sort="";//筛选第一个
	
	/**
	 * Holds "0" or "1"; each tap on a sort button flips it before the reload.
	 */
	private String is_asc="0";//筛选第一个的升降序标记

	/**
	 * One label per button, indexed like sortList, so a tap can recolour all of them.
	 */
	private TextView[] mTextViews;//集合
	/**
	 * Both stay 0 unless the intent carries the extra.
	 */
	private int type=0;
	private int condition=0;
	/**
	 * JSON filter set by a popup choice; stays empty until the first choice.
	 */
	private String conditionStr="";
	/**
	 * Label of the last tapped button; used as the key in conditionStr.
	 */
	private String conditionByName;//筛选的第二个条件
	/**
	 * The filter popup drops down below this view.
	 */
	private RelativeLayout co_line;
	private PopupWindow popupWindow;
	
	/**
	 * Every loaded item: a first page replaces it and later pages append to it, and onItemClick
	 * indexes into it.
	 */
	private ArrayList<GoodsListBean> goodsList=new ArrayList<GoodsListBean>();
	/**
	 * Stays null until the sort-type task succeeds, so later calls to init only reload goods.
	 */
	private ArrayList<GoodSortTypeBean> sortList;
	/**
	 * Arrow of the sort button used most recently, reset to the neutral icon when another button
	 * is chosen.
	 */
	private ImageView lastImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressbar=super.progressbar;
		init();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The pull-to-refresh list counts its header view as position 0, so tapping the first
		// product gives position 1 and index 0.
		int goodsIndex=position-1;
		GoodsListBean goods=goodsList.get(goodsIndex);
		
		log.d("NewProductd", goods.getId()+"/"+goodsIndex);
		startActivity(new Intent(context,ProductDetailsActivity.class)
		.putExtra("id", goodsList.get(goodsIndex).getId())
		.putExtra("pic",goodsList.get(goodsIndex).getPic()));
	}
	
	
	//填充数据
	private void fillData(ArrayList<GoodsListBean> list){
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}
	
	
	private  void init(){
		
		// Shown until the first-page callback runs.
		progressbar.setVisibility(View.VISIBLE);
		Intent intent=getIntent();
		// -1 marks a missing extra, so with no "type" extra type keeps 0.
		if(-1!=intent.getIntExtra("type", -1)){
			type=intent.getIntExtra("type", -1);
		}
		if(-1!=intent.getIntExtra("condition", -1)){
			condition=intent.getIntExtra("condition", -1);
		}
		//加载筛选按钮数据
		if(null==sortList){
			// Returns the button definitions for this condition; the buttons are built only on
			// code 0 with a non-null list.
			GoodSortTypeTask goodSortTypeTask=new GoodSortTypeTask(context,detailInfo.getTokeyn(),DateUtils.getTimeString(),"",condition+"",new GoodSortTypeTask.CreateMediaListener(){

				@Override
				public void doSuccess(ArrayList<GoodSortTypeBean> list,
						int erroCode) {
					if(erroCode==0 && list!=null){
						sortList=list;
						addClassifyData(sortList);
					}else if(erroCode==4008){
						startActivity(new Intent(context,LoginPageActivity.class));
					}					
				}
			});
			goodSortTypeTask.execute();
		}
		// Starts straight away, without waiting for the sort-type task to finish.
		initNetGoodsList();
	}
	
	
	//初始化页数据
	private void initNetGoodsList(){
		// Reloads always begin at the first page, including reloads after a sort or filter change.
		start=0;
		//判断首页跳转过来的标题
		if(getIntent().getStringExtra("value")!=null && !getIntent().getStringExtra("value").equals("")){
			title=getIntent().getStringExtra("value");
		}
		log.i("logN", "type : "+type+" / title : "+title+" / condition : "+condition);
		GoodListTask goodListTask=new GoodListTask(context,detailInfo.getTokeyn(),DateUtils.getTimeString(),"",type+"",title,conditionStr,sort,is_asc,start,limit, new GoodListTask.CreateMediaListener() {
			@Override
			public void doSuccess(ArrayList<GoodsListBean> list, int erroCode) {
				progressbar.setVisibility(View.GONE);
				// Runs even when no pull started the load, so every spinner is stopped.
				newProduct_list.onRefreshComplete();
				if(list!=null && erroCode==0){
					newProduct_loadLL.setVisibility(View.VISIBLE);
					// Keeps the new list itself, so later pages append to it.
					goodsList=list;
					count++;
					fillData(list);
				}else if(erroCode==4008){
					startActivity(new Intent(context,LoginPageActivity.class));
				}
			}
		});
		goodListTask.execute();
	}
	
	
	
	private void initNetGoodsList2(){
		// Example: after the first page start goes from 0 to 10, so this request asks for items 10
		// to 19.
		start=start+10;
		log.i("logX", "start : "+start+" / limit : "+limit);
		GoodListTask goodListTask=new GoodListTask(context,detailInfo.getTokeyn(),"","",type+"",title,conditionStr,sort,is_asc,start,limit, new GoodListTask.CreateMediaListener() {
			@Override
			public void doSuccess(ArrayList<GoodsListBean> list, int erroCode) {
				newProduct_list.onRefreshComplete();
				// A page that failed is asked for again by the next pull.
				if(list==null){
					start=start-10;
				}
				if(erroCode==0 && list!=null){
					// Appends the new page, then hands the whole list to the adapter.
					goodsList.addAll(list);
					fillData(goodsList);
				}else if(erroCode==4008){
					startActivity(new Intent(context,LoginPageActivity.class));
				}
			}
		});
		goodListTask.execute();
	}
	@Override
	protected void initView() {
		// "title" wins over "value" for the header text.
		if(getIntent().getStringExtra("title")!=null){
			title=getIntent().getStringExtra("title");
		}else if(getIntent().getStringExtra("value")!=null){
			title=getIntent().getStringExtra("value");
		}
		BaseSetContentView(R.layout.new_product);
		setBaseTitle(title);
		this.setBaseRightView(R.drawable.search);
		
		// init, the tasks and the dynamic views all use context, so this must run before init.
		context=this;
		newProduct_list=$(R.id.newProduct_list);
		newProduct_loadLL=$(R.id.newProduct_loadLL);
		newProductRL=$(R.id.newProductRL);
		co_line=$(R.id.co_line);
	}
	

	@Override
	protected void initEvent() {
		//填充适配器
		adapter=new GoodListAdapter(context, sp, new ArrayList<GoodsListBean>());
		newProduct_list.setAdapter(adapter);
		function.setOnClickListener(this);
		back.setOnClickListener(this);
		newProduct_list.setOnItemClickListener(this);
		// BOTH lets a pull down reload from the start and a pull up load the next page.
		newProduct_list.setMode(PullToRefreshBase.Mode.BOTH);
		newProduct_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initNetGoodsList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initNetGoodsList2();
			}
				
		});
	}
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.function://搜索
			// The search page receives "type" as the string "2".
			startActivity(new Intent(context,SearchActivity.class).putExtra("type", "2"));
			break;
		default:
			break;
		}
	}
	//添加分类筛选按钮
	private void addClassifyData(final List<GoodSortTypeBean> list) {
		//设定集合大小
		mTextViews = new TextView[list.size()];
		for(int i=0;i<list.size();i++){
			LinearLayout mLayout=new LinearLayout(context);
			TextView mTextView=new TextView(context);
			ImageView mImageView=new ImageView(context);
			//设定LinearLayout属性
			mLayout.setLayoutParams(new LinearLayout.LayoutParams(data.getScreenWeight()/((list.size())), ViewGroup.LayoutParams.MATCH_PARENT));
			
			//设定TextView属性
			mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			//设定按钮文字
			mTextView.setText(list.get(i).getName());
			mTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
			mLayout.setGravity(Gravity.CENTER);
			//TextView存入集合中
			mTextViews[i]=mTextView;
			
			
			
			
			// Category "0" is a sort button with a price arrow, and "1" is a filter button with a
			// dropdown arrow.
			if("0".equals(list.get(i).getCategory())){
				 mImageView.setBackgroundResource(R.drawable.price_sort);
			}else if("1".equals(list.get(i).getCategory())){
				 mImageView.setBackgroundResource(R.drawable.ondown_arrow_unselect);
			}

			
			mLayout.addView(mTextView);
			mLayout.addView(mImageView);
			newProductRL.addView(mLayout);
			
			// The tag holds the index that the click handler reads back.
			mLayout.setTag(i);
			mLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int position=Integer.parseInt(v.getTag()+"");
					String category=list.get(position).getCategory();
					
					//判断是否为空，如果为空进行初始化
					if(lastImageView==null && "0".equals(category)){
						lastImageView=mImageView;
					}
					
					
					// Tapped label turns #f2b21c and the others turn black; its text becomes the
					// filter key.
					for(int position_textview=0;position_textview<mTextViews.length;position_textview++){
						if(position_textview==position){
							mTextViews[position_textview].setTextColor(Color.parseColor("#f2b21c"));
							conditionByName=mTextViews[position_textview].getText().toString();
						}else{
							mTextViews[position_textview].setTextColor(Color.BLACK);
						}
					}
					
					if("0".equals(category)){
						log.d("imageview",  (lastImageView==mImageView)+"---isequal");
						// Resets the previous sort arrow when a different sort button is tapped.
						if(lastImageView!=mImageView){
							lastImageView.setBackgroundResource(R.drawable.price_sort);
						}
						
						// is_asc starts at "0", so the first tap shows price_sort_1 and sets "1",
						// and a second tap shows price_sort_2 and sets "0".
						if("1".equals(is_asc)){
							mImageView.setBackgroundResource(R.drawable.price_sort_2);
							is_asc="0";
						}else if("0".equals(is_asc)){
							mImageView.setBackgroundResource(R.drawable.price_sort_1);
							is_asc="1";
						}
						//筛选第一个
						sort=list.get(position).getValue();
						init();
						lastImageView=mImageView;
					}else if("1".equals(category)){
						// Only the arrow image is reset; sort is cleared later, when an entry is
						// picked in the popup.
						if(lastImageView!=null){
							lastImageView.setBackgroundResource(R.drawable.price_sort);
						}
						showPopupWindow(v,position);
					}
				}
			});
		}
	}
	

	/**
	 * Builds a screen-wide popup below co_line that lists the choices for the filter at this
	 * index.
	 */
	private void showPopupWindow(View v,int position) {
         
        // 一个自定义的布局，作为显示的内容
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_new_product, null, false);
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        popupWindow = new PopupWindow(popupWindow_view, data.getScreenWeight(),ViewGroup.LayoutParams.WRAP_CONTENT);
        
        
        
     // 设置PopupWindow可获得焦点
		popupWindow.setFocusable(true);
     // 设置PopupWindow外部可触摸
     popupWindow.setOutsideTouchable(true);
      // 必须要给调用这个方法，否则点击popWindow以外的部分，popWindow不会消失
      popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow));
      
      // 设置好参数之后再show
      popupWindow.showAsDropDown(co_line);
      
        
        //监听器绑定
       fillPopwata(popupWindow_view,position);
       //dismiss监听器
       popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
    	// 在dismiss中释放PopupWindow引用
    	   public void onDismiss() {
    	        // Nulled on dismiss, so the field refers only to the popup that is showing.
    	        popupWindow = null;
    	   }
    	});
    }
	
	//给popwonwindow注册监听器
	private void fillPopwata(View v,int position){
		ListView listView=(ListView) v.findViewById(R.id.newProdict_popW_list);
		// Maps each row's "value" key onto the item_text_1 text view.
		SimpleAdapter adapter=new SimpleAdapter(context, initPopwData(position), R.layout.item_text_1, new String[]{"value"}, new int[]{R.id.item_text_1});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PopwListItemListener());
	}
	/**
	 * Turns a picked popup entry into conditionStr and reloads.
	 */
	class PopwListItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View contentView, int position,
				long id) {
			// A filter choice drops the active sort.
			sort="";
			TextView textView=(TextView) contentView.findViewById(R.id.item_text_1);
			String name=textView.getText().toString();
			// Example: the label "Brand" with the entry "X" gives [{"Brand":"X"}].
			conditionStr="[{\""+conditionByName+"\":\""+name+"\"}]";
			log.d("tag", "condition : "+condition);
			// Dismissing runs onDismiss, which nulls popupWindow.
			popupWindow.dismiss();
			init();
		}
		
	}

	//初始化数据
	private List<Map<String, String>> initPopwData(int position){
		List<Map<String, String>> list=new ArrayList<Map<String,String>>();
		// One row per column value of the tapped filter; position indexes sortList in the same
		// order as the buttons.
		for(int i=0;i<sortList.get(position).getColumn_value().size();i++){
			Map<String,String> map=new HashMap<String, String>();
			map.put("value", sortList.get(position).getColumn_value().get(i).getName());
			list.add(map);
		}
		return list;
	}
}
