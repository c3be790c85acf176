/*
 * Builds the store home screen from data that StoreTask fetches. The screen has a row of navigator
 * titles, a looping banner carousel and a list of event cards, and tapping any of them opens
 * NewProductActivity with that item's type, value and condition. onCreateView calls init, which
 * starts the task, before initView binds the views. The task's success callback then runs
 * initTitle, initPageView and initDiscountListData in that order, and a pull-down refresh runs
 * init again. A Handler drives the carousel: sendScrollMessage keeps at most one pending
 * SCROLL_WHAT message, and handling it advances the shared position field, moves the pager through
 * changeIco and schedules the next tick.
 */
package com.melretro.cstone.yicaisg.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFragment;
import com.melretro.cstone.yicaisg.been.StoreBean;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.melretro.cstone.yicaisg.task.StoreTask;
import com.melretro.cstone.yicaisg.ui.ClassesActivity;
import com.melretro.cstone.yicaisg.ui.LoginPageActivity;
import com.melretro.cstone.yicaisg.ui.MyCollectionActivity;
import com.melretro.cstone.yicaisg.ui.NewProductActivity;
import com.melretro.cstone.yicaisg.ui.OrderManagementActivity;
import com.melretro.cstone.yicaisg.ui.SearchActivity;
import com.melretro.cstone.yicaisg.utils.AppManager;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.pulldown.PullDownElasticImp;
import com.pulldown.PullDownScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店
 * 
 */
public class StoreFragment extends BaseFragment implements OnClickListener,PullDownScrollView.RefreshListener {
	private ViewPager index_viewPage;
	private List<ImageView> listViews;
	private LinearLayout index_classification_LinearLayout;// 分类
	private ImageView index_search_img;// 搜索
	private LinearLayout index_order_LL;// 订单
	private LinearLayout index_collection_LL;// 我的收藏
	private LinearLayout store_title_LL;// 门店标题
	private LinearLayout discount;// 优惠
	private LinearLayout best;// 至品
	private LinearLayout layout;
	private RelativeLayout index_menu_RL;// 菜单
	private Context context = null;
	private View v;
	private OnShowMenuClickListener listener;
	private ImageView[] icons;
	private static final int SCROLL_WHAT = 0;
	/**
	 * 1-based index into listViews of the page the carousel is on. Page 1 is the first real
	 * banner, because page 0 is a padding copy of the last one.
	 */
	private int position = 1;
	private static final int CHAGE_TIME = 3000;
	private StoreTask task;// 用来查询首页数据的异步任务
	private PullDownScrollView mPullDownScrollView;
	/**
	 * Counts pull-down refreshes since the last onPause. When it is above 0, a successful load
	 * shows the refresh toast.
	 */
	private int refreshCount = 0;
	private ArrayList<StoreBean> storeBeanList;// 门店数据集合
	/**
	 * Stays true only until the first title view is built, so only that view starts highlighted.
	 * Nothing sets it back, so titles rebuilt after a refresh all start in the default color.
	 */
	private boolean isSetTitleCocle = true;
	private TextView[] views;
	private int viewTag = 0;// 默认被选中的头部标题位置为0
	private String[] title = null;// 标题集合
	private Data data;
	/**
	 * Each finished banner image load overwrites this and resizes the pager, so the last load to
	 * finish decides the height.
	 */
	private int heightI = 0;//图片高度
	/**
	 * Each SCROLL_WHAT message moves to the next page. The wrap to 0 needs position to reach
	 * listViews.size() + 1 (6 with three banners), but changeIco normally resets it to 1 as soon
	 * as it passes the banner count.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLL_WHAT:
				position++;
				if (position == listViews.size() + 1) {
					position = 0;
				}
				// If changeIco throws, the trace is printed and no next tick is scheduled, so
				// automatic sliding stops until something calls sendScrollMessage again.
				try {
					changeIco(position);
					sendScrollMessage(CHAGE_TIME);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	public StoreFragment() {
	}

	/**
	 * Keeps a menu listener passed in directly. onAttach replaces it when the host activity can be
	 * cast to the interface.
	 */
	public StoreFragment(OnShowMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.store, container, false);
		context = getActivity();
		data = (Data)getActivity().getApplication();
		// init runs before initView has bound any views, which is why the offline branch of init
		// checks mPullDownScrollView for null.
		init();
		initView();
		return v;
	}

	/**
	 * 初始化viewPage
	 */
	private void initView() {
		index_viewPage = $(v, R.id.index_viewPage);
		index_classification_LinearLayout = $(v,
				R.id.index_classification_LinearLayout);
		index_search_img = $(v, R.id.index_search_img);
		index_order_LL = $(v, R.id.index_order_LL);
		index_collection_LL = $(v, R.id.index_collection_LL);
		store_title_LL = $(v, R.id.store_title_LL);
		discount = $(v, R.id.discount);
		best = $(v, R.id.best);
		index_menu_RL = $(v, R.id.index_menu_RL);
		mPullDownScrollView = $(v, R.id.refresh_root);
		layout = (LinearLayout) v.findViewById(R.id.layout);
		mPullDownScrollView.setRefreshListener(this);
		mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(context));
		// discount and store_title_LL get no listener here; their child views get their own click
		// handlers once data arrives.
		index_classification_LinearLayout.setOnClickListener(this);
		index_search_img.setOnClickListener(this);
		index_order_LL.setOnClickListener(this);
		index_collection_LL.setOnClickListener(this);
		index_menu_RL.setOnClickListener(this);
		best.setOnClickListener(this);
	}

	/**
	 * 创建头部标题
	 */
	private void initTitle(final ArrayList<StoreBean> list) {
		// Titles come only from the first StoreBean's navigator list. The banner, event and best
		// builders likewise read only list.get(0).
		int titleNum = list.get(0).getNavigator_List().size();
		title = new String[titleNum];
		views = new TextView[titleNum];
		store_title_LL.removeAllViews();
		for (int i = 0; i < titleNum; i++) {
			TextView titleView = new TextView(context);
			// Each title is a quarter of getScreenWeight wide, for example 1080 >> 2 = 270 pixels,
			// so four titles together span that value.
			titleView.setLayoutParams(new LayoutParams(data.getScreenWeight()>>2, LayoutParams.WRAP_CONTENT));
			titleView.setGravity(Gravity.CENTER);
			final String titleStr = list.get(0).getNavigator_List()
					.get(i).getName();
			titleView.setText(titleStr);
			title[i] = titleStr;
			if (isSetTitleCocle) {
				titleView.setTextColor(new Color().parseColor("#f2b21c"));
			}
			// The tag holds the index that setTitleColor and the click handler use to find this
			// title's view and its navigator entry.
			titleView.setTag(i);
			views[i] = titleView;
			titleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Highlights the tapped title, then opens the product list with the title text
					// and its navigator entry's type, value and condition type.
					setTitleColor(views, v);
					final int position = (Integer) v.getTag();
					StoreBean.Navigator bean = list.get(0).getNavigator_List().get(position);
					final int type = bean.getType();
					final String value = bean.getValue();
					final int conditionType = bean.getCondition_type();
					startActivity(new Intent(context,NewProductActivity.class).putExtra("condition", conditionType)
							.putExtra("title", title[position]).putExtra("value", value)
							.putExtra("type", type));
					
				}
			});
			store_title_LL.addView(titleView);
			isSetTitleCocle = false;
		}
	}
	/**
	 * 切换头部标题
	 * @param views 装载标题的集合
	 * @param v 选中的标题视图
	 */
	private void setTitleColor(TextView[] views,View v){
		// viewTag holds the index highlighted before, so only that view goes back to black. For
		// example, tapping index 2 while index 0 is highlighted blackens 0, colors 2 and stores 2.
		views[viewTag].setTextColor(Color.BLACK);
		@SuppressWarnings("static-access")
		TextView view  = views[(Integer)v.getTag()];
		view.setTextColor(new Color().parseColor("#f2b21c"));
		viewTag = (Integer)v.getTag();
	}
	/**
	 * 初始化轮播图
	 */
	private void initPageView(ArrayList<StoreBean> list) {
		// A fresh page list on every load, so a refresh rebuilds the carousel from scratch.
		listViews = new ArrayList<ImageView>();
		// 获取Bitmap资源
		// No banners give no pages: the two padding pages are copies of the last and the first one.
		for (int i = 0; !list.get(0).getBanner_List().isEmpty() && i < list.get(0).getBanner_List().size() + 2; i++) {
			// With banners A, B and C the pages are C, A, B, C, A. Swiping past either end lands
			// on a copy, which changeIco then swaps for the real page.
			ImageView bannerView = new ImageView(context);
			bannerView.setScaleType(ScaleType.FIT_XY);
			String uri = null;
			if (i == 0) {// 最后一张图片
				uri = list.get(0).getBanner_List()
						.get(list.get(0).getBanner_List().size() - 1).getPic();
			} else if (i > 0
					&& i < list.get(0).getBanner_List().size() + 1) {
				uri = list.get(0).getBanner_List().get(i - 1).getPic();
			} else {// 第一张图片
				uri = list.get(0).getBanner_List().get(0).getPic();
			}
			// When offline the page is still added, but no image is loaded into it.
			if (AppManager.isNetworkAvailable(getActivity())) {
				new ImageAsyncTask(context, bannerView, uri) {
					@Override
					public void setResult(Bitmap result, ImageView imageView) {
						super.setResult(result, imageView);
						// Scales the pager to getScreenWeight wide while keeping the image's
						// aspect ratio. With 1080 and a 720x360 image, the factor is 1.5 and the
						// height 540.
						int width = result.getWidth();
						int height = result.getHeight();
						double proportionD = (double) data.getScreenWeight()
								/ width;
						double heightP = height * proportionD;
						heightI = (int)heightP;
						LayoutParams params = index_viewPage.getLayoutParams();
						params.width = data.getScreenWeight();
						params.height = heightI;
						index_viewPage.setLayoutParams(params);
					}
				}.execute();
			}
			listViews.add(bannerView);
		}
		// A new adapter replaces any previous one on refresh. Starting at item 1 shows the first
		// real banner, with its padding copy to the left.
		index_viewPage.setAdapter(new Index_viewPage_adapter());
		index_viewPage.setCurrentItem(1);
		// One indicator dot per real banner; the two padding pages are left out.
		initIcons(listViews.size() - 2);
		// Starts automatic sliding after CHAGE_TIME. One banner already gives three pages, so any
		// non-empty banner list starts the timer.
		if (listViews != null && listViews.size() > 1) {
			sendScrollMessage(CHAGE_TIME);
		}
		index_viewPage.getCurrentItem();
		index_viewPage.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				log.d("tag", arg0 + " : arg0");
			}

			@Override
			public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {
			}

			@Override
			public void onPageSelected(int page) {
				// Keeps the carousel in step with manual swipes. position is set one behind the
				// selected page, and a zero-delay tick adds one back, so changeIco runs for that
				// page, updates the dots and restarts the 3000 ms wait. Selecting padding page 0
				// makes that tick call changeIco(0), which moves to the real last banner.
				log.d("tag", "onPageSelected : " + page + "this.position : "
						+ position);
				if (page > position) {
					position = page - 1;
					sendScrollMessage(0);
				} else {
					position = page - 1;
					sendScrollMessage(0);
				}
			}
		});
	}

	private void sendScrollMessage(long delayTimeInMills) {
		/** remove messages before, keeps one message is running at most **/
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	private void changeIco(int position) throws Exception {
		// The parameter shadows the field. Page 0 is the copy of the last banner, so the pager
		// animates to the real last page, icons.length.
		if (position == 0) {
			position = icons.length;
			index_viewPage.setCurrentItem(position, true);
		} else if (position > icons.length) {
			log.d("tag", "position : " + position + " / this.position : "
					+ this.position);
			position += 1;
			index_viewPage.setCurrentItem(position, true);
			position = 1;
			this.position = 1;
			index_viewPage.setCurrentItem(position, false);
		} else {
			index_viewPage.setCurrentItem(position, true);
		}
		// Every dot gets selected_icon, then the dot of the current real banner, position - 1,
		// gets selected_icon_un2.
		for (int i = 0; i < icons.length; i++) {
			icons[i].setImageResource(R.drawable.selected_icon);
		}
		icons[position - 1].setImageResource(R.drawable.selected_icon_un2);

	}

	/**
	 * Rebuilds the indicator row with count dots and marks the first one. A count of 0 leaves the
	 * existing row and icons array as they are.
	 */
	public void initIcons(int count) {
		try {
			if (count != 0) {
				layout.removeAllViews();
				icons = new ImageView[count];
				for (int j = 0; j < count; j++) {
					icons[j] = new ImageView(getActivity());
					icons[j]
							.setImageResource(R.drawable.selected_icon);
					icons[j].setLayoutParams(new LayoutParams(20, 20));
					icons[j].setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					icons[j].setPadding(8, 0, 8, 0);
					icons[j].setMaxHeight(15);
					icons[j].setAdjustViewBounds(true);
					layout.addView(icons[j]);
				}
				icons[0].setImageResource(R.drawable.selected_icon_un2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pages are the prebuilt listViews entries. instantiateItem adds the stored view itself to the
	 * pager and returns it as the page key, which is why isViewFromObject compares by identity.
	 */
	private class Index_viewPage_adapter extends PagerAdapter {
		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The page itself: a reload has already put the new pages into listViews.
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved and restoreState ignores its input, so the pages always come from
			// listViews.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Page p opens banner p - 1 of storeBeanList, matching the page layout that
			// initPageView builds.
			View view = listViews.get(position);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					StoreBean.Banner banner = storeBeanList.get(0).getBanner_List().get(position - 1);
					Intent intent = new Intent(context, NewProductActivity.class);
					// Only banner taps add intentType 1; the title, event and best taps do not.
					intent.putExtra("intentType", 1);

					String value = banner.getLink_value();
					String tempType = banner.getLink_type();
					String tempConditionType = banner.getLink_condition_type();
					String name = banner.getName();

					int type = 0;
					int conditionType = 0;
					// An empty or missing link type or condition leaves the value at 0.
					if (tempType != null && !"".equals(tempType)) {
						type = Integer.parseInt(tempType);
					}
					if (tempConditionType != null && !"".equals(tempConditionType)) {
						conditionType = Integer.parseInt(tempConditionType);
					}
					intent.putExtra("type", type);
					intent.putExtra("value", value);
					intent.putExtra("condition", conditionType);
					intent.putExtra("title", name);
					startActivity(intent);
				}
			});
			((ViewPager) container).addView(listViews.get(position));
			return listViews.get(position);
		}

	}

	protected void init() {
		// Logs the token from detailInfo, then starts a load only when a network is available.
		log.d("token", detailInfo.getTokeyn());
		if (!AppManager.isNetworkAvailable(getActivity())) {
			Toast.makeText(context, "当前没有可用网络...", Toast.LENGTH_SHORT)
					.show();
			// On the first call from onCreateView the scroll view is not bound yet, so only calls
			// from a refresh reach finishRefresh here.
			if(mPullDownScrollView != null){
				mPullDownScrollView.finishRefresh("次更新时间   " + DateUtils.getNow("yyyy年MM月dd日  HH:mm"));
			}
		} else {
			task = new StoreTask(context, detailInfo.getTokeyn(), "", "",
					new StoreTask.CreateMediaListener() {
						@Override
						public void doSuccess(ArrayList<StoreBean> list,
								int erroCode) {
							// Code 0 rebuilds everything from the new list, and storeBeanList is
							// set before the builders run so that banner and best taps read this
							// data. Code 4008 opens the login page. Any other code does not call
							// finishRefresh.
							if (erroCode == 0) {
								if(refreshCount > 0){
									Toast.makeText(StoreFragment.this.context, "刷新成功...",Toast.LENGTH_SHORT).show();
								}
								mPullDownScrollView.finishRefresh("本次更新时间   " + DateUtils.getNow("yyyy年MM月dd日  HH:mm"));
								storeBeanList = list;
								initTitle(list);
								initPageView(list);
								initDiscountListData(list);
							} else if (erroCode == 4008) {
								startActivity(new Intent(StoreFragment.this.context,LoginPageActivity.class));
							}
						}
					});
			task.execute();
		}
	}

	private void initDiscountListData(final ArrayList<StoreBean> list) {
		// Events are read in pairs. Event i supplies the card's title text when its type is 1, and
		// event i + 1 supplies the image source for ImageAsyncTask and the link fields used on
		// tap.
		final ArrayList<StoreBean.Event> eventList = list.get(0).getEvent_List();
		discount.removeAllViews();
		for (int i = 0; i < eventList.size(); i += 2) {
			final LinearLayout outLL = new LinearLayout(context);
			outLL.setBackgroundResource(R.drawable.myshape_of_white_right_angle);
			outLL.setOrientation(LinearLayout.VERTICAL);
			log.d("event type", eventList.get(i).getType() + " : type");
			// A card whose first event has any other type gets no title or image, but is still
			// added and clickable.
			if (eventList.get(i).getType() == 1) {// 当类型为1时将相呼应的标题与图片在界面上展示出来
				TextView textView = new TextView(context);
				textView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				textView.setText(eventList.get(i).getContent());
				textView.setTextSize(18);
				textView.setPadding(35, 25, 0, 25);
				outLL.addView(textView);
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setPadding(20, 0, 20, 10);
				// The image joins the card only when its bitmap arrives, sized to getScreenWeight
				// wide with the bitmap's aspect ratio. Cards built offline keep only their title.
				if (AppManager.isNetworkAvailable(getActivity())) {
					new ImageAsyncTask(context, imageView,
							eventList.get(i+1).getContent()) {
						@Override
						public void setResult(Bitmap result,
								ImageView imageView) {
							super.setResult(result, imageView);
							int width = result.getWidth();
							int height = result.getHeight();
							double proportionD = (double) data.getScreenWeight()
									/ width;
							double heightD = height * proportionD;
							int heightI = (int) heightD;
							imageView
									.setLayoutParams(new LinearLayout.LayoutParams(
											data.getScreenWeight(),
											heightI));
							imageView.setImageBitmap(result);
							outLL.addView(imageView);
						}
					}.execute();
				}
			}
			discount.addView(outLL);
			// The tag keeps the pair's first index, for example 4 for the third card, so its tap
			// reads events 4 and 5.
			outLL.setTag(i);
			outLL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) outLL.getTag();
					final String tempCondition = eventList.get(position + 1).getLink_condition_type();
					final String tempType = eventList.get(position + 1).getLink_type();
					final String name = eventList.get(position).getLink_name();

					int type = 0;
					int conditionType = 0;
					
					// An empty link type or condition type stays 0. The title comes from the
					// pair's first event; the link fields come from the second.
					if(!"".equals(tempType)){
						type = Integer.parseInt(tempType);
					}
					if(!"".equals(tempCondition)){
						conditionType = Integer.parseInt(tempCondition);
					}
					startActivity(new Intent(context,NewProductActivity.class)
					.putExtra("title", name)
					.putExtra("condition", conditionType)
					.putExtra("type", type)
					.putExtra("value",eventList.get(position + 1).getLink_value()));
				}
			});
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	protected void weightClick(View v) {
		Intent intent = new Intent();
		// Dispatches header taps by view id. The search screen gets its type extra as the string
		// "2", while the NewProductActivity callers pass ints.
		switch (v.getId()) {
		case R.id.index_menu_RL:// 展示菜单
			// Calls whatever listener the constructor or onAttach stored.
			listener.onShowMenuClick();
			break;
		case R.id.index_search_img:// 搜索
			intent.setClass(context, SearchActivity.class).putExtra("type", "2");
			startActivity(intent);
			break;
		case R.id.index_classification_LinearLayout:// 分类
			intent.setClass(context, ClassesActivity.class);
			startActivity(intent);
			break;
		case R.id.index_collection_LL:// 我的收藏
			intent.setClass(context, MyCollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.index_order_LL:// 订单
			startActivity(new Intent(context, OrderManagementActivity.class));
			break;
		case R.id.best:// 至品
			// Nothing to open before the store's data has loaded.
			if (storeBeanList == null) {
				break;
			}
			// 将信息作为参数传递给下一个activity

			final String tempType = storeBeanList.
					get(0).getPegasus_pro().getType();
			final String value = storeBeanList.
					get(0).getPegasus_pro().getValue();
			final String tempConditionType = storeBeanList.
					get(0).getPegasus_pro().getCondition_type();
			
			int type = 0;
			int conditionType = 0;
			
			if(!"".equals(tempType)){
				type = Integer.parseInt(tempType);
			}
			if(!"".equals(tempConditionType)){
				conditionType = Integer.parseInt(tempConditionType);
			}
			
			Intent bestIntent = new Intent(context, NewProductActivity.class);
			bestIntent.putExtra("title", "臻品");
			bestIntent.putExtra("type", type);
			bestIntent.putExtra("value", value);
			bestIntent.putExtra("condition", conditionType);
			startActivity(bestIntent);
			break;
		}
	}

	/**
	 * 宿主监听 Method
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host cannot be cast, the ClassCastException is printed and listener keeps the
			// value the constructor gave it.
			listener = (OnShowMenuClickListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * interface Method
	 * 
	 */
	public interface OnShowMenuClickListener {
		public void onShowMenuClick();
	}
	
	/**
	 * pause Method
	 */
	@Override
	public void onPause() {
		super.onPause();
		refreshCount = 0;//刷新次数清零
	}

	/**
	 * 取消异步任务
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a running task is cancelled, so its callback does not touch views after the
		// fragment is destroyed; the banner carousel stops with it.
		if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
			task.cancel(true);
		}
		handler.removeMessages(SCROLL_WHAT);
	}

	/**
	 * 刷新消息
	 */
	@Override
	public void onRefresh(PullDownScrollView view) {
		// Counting before init makes the success toast show for pull-down loads but not for the
		// first load after onPause.
		refreshCount ++;
		init();
	}

}
