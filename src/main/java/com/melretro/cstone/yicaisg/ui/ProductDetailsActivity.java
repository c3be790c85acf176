/*
 * Shows one product's details in two fragments, placed in the first and second containers, with a
 * title-bar menu popup and a bottom purchase popup. Product data comes in through
 * setProductDetailsList and setPic, and the purchase popup reads the first bean in the list and
 * its specs. The add-to-cart and buy buttons open the same popup, and the view that opened it
 * decides on confirm whether an AddShoppCatTask runs or ConfirmOrderActivity starts. Grid clicks
 * store the chosen spec index in nowPosition, which the plus button and both confirm handlers
 * read.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.ProductDetailPopWAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.task.AddShoppCatTask;
import com.melretro.cstone.yicaisg.task.CollectionProductTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.SharSDKForSharUtils;
import com.melretro.cstone.yicaisg.view.ProductDetailsOnOneFragment;
import com.melretro.cstone.yicaisg.view.ProductDetailsOnTwoFragment;
import com.melretro.cstone.yicaisg.weight.MyPopuWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详情
 */
public class ProductDetailsActivity extends BaseFunctionActivity implements
		OnItemClickListener {

	/** 产品详情 */
	private ProductDetailsOnOneFragment fragment1;

	/**
	 * Its getListInfo() list supplies the name, description and URL used by the share action in
	 * the menu.
	 */
	private ProductDetailsOnTwoFragment fragment2;

	/** 产品数据 */
	private ArrayList<ProductDetailsBean> productDetailsList;

	/**
	 * Set to this in initView and passed to the share helper.
	 */
	private Context context;

	/** 产品ID */
	private String id = "";
	/**
	 * pop弹窗
	 */
	private MyPopuWindow popuWindow;

	/**
	 * Anchor for placing the title-bar menu popup, also handed out by getProductDetails_loadRL.
	 */
	private RelativeLayout productDetails_loadRL;

	/** 立即购买 */
	private LinearLayout productDetails_ConfirmPurchase_LL;

	/** 添加购物车 */
	private LinearLayout productDetails_addShoppCat_LL;

	/** 弹出框 购买数量控件 */
	private TextView buyPopW_num_edit;

	/**
	 * Shows "库存:" with the stock of spec 0 at first, then the stock of whichever spec is clicked
	 * in the grid.
	 */
	private TextView buyPopW_num_text;

	/**
	 * Shows the bean's getKh() value.
	 */
	private TextView buyPopW_kh_text;

	/** gridview 添加规格 */
	private GridView buyPopW_gridview;

	/**
	 * Replaced with a new adapter each time the purchase popup opens; onItemClick edits its
	 * isSelectList to mark the chosen spec.
	 */
	private ProductDetailPopWAdapter popWAdapter;

	private TextView buyPopW_price_text;

	private TextView buyPopW_title_text;

	/**
	 * Drawn with a strike-through flag, set in initPopWData.
	 */
	private TextView buyPopW_originalPrice_text;

	/** 减少 */
	private RelativeLayout buyPopW_subtract_RL;

	/** 增加 */
	private RelativeLayout buyPopW_add_RL;

	/** 图片 */
	private ImageView buy_popw_img;

	/**
	 * Image path set through setPic, loaded into the popup image and passed on to sharing and the
	 * chat service.
	 */
	private String pic = "";

	/** 规格编号列表 */
	private List<Map<String, String>> specsList = new ArrayList<Map<String, String>>();

	/**
	 * Index of the chosen spec in the popup grid, or -1 while none is chosen. Confirm handlers
	 * treat -1 as spec 0, and opening the popup (and the confirm click) resets it to -1 so every
	 * new popup starts unselected, however the last one was closed.
	 */
	private int nowPosition = -1;
	
	/**
	 * productDetailsList starts empty here and stays so until setProductDetailsList replaces it;
	 * the popup needs at least one bean.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		productDetailsList = new ArrayList<ProductDetailsBean>();
		MobclickAgent.onEvent(context, "view_product");
	}

	@Override
	protected void initView() {
		BaseSetContentView(R.layout.product_details);
		setBaseRightView(R.drawable.more);
		setBaseTitle("产品详情");
		context = this;
		functionView.setVisibility(View.GONE);
		functionView2.setVisibility(View.VISIBLE);
		// getStringExtra returns null when the "id" extra is absent; this id is later sent with
		// the cart, collection and order requests.
		id = getIntent().getStringExtra("id");
		Log.d("tag", "id :" + id);
		// The fragments are only created here; initEvent attaches them, so initView has to run
		// before initEvent.
		fragment1 = new ProductDetailsOnOneFragment();
		fragment2 = new ProductDetailsOnTwoFragment();

		productDetails_ConfirmPurchase_LL = $(R.id.productDetails_ConfirmPurchase_LL);
		productDetails_addShoppCat_LL = $(R.id.productDetails_addShoppCat_LL);
		
		productDetails_loadRL = $(R.id.productDetails_loadRL);
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		function.setOnClickListener(this);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.first, fragment1).add(R.id.second, fragment2).commit();

		productDetails_ConfirmPurchase_LL.setOnClickListener(this);
		productDetails_addShoppCat_LL.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		// Both purchase buttons go to addShopCat with the clicked view, and that view's id later
		// picks the confirm action.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.function:
			int xoff = 0;
			int yoff = 0;
			// 实例化标题栏弹窗
			popuWindow = new MyPopuWindow(this, itemsOnClick);
			popuWindow.showAsDropDown(function);
			// 显示窗口
			popuWindow.showAtLocation(
					(View) this.findViewById(R.id.productDetails_loadRL), Gravity.TOP
							| Gravity.CENTER_HORIZONTAL, xoff, yoff); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.productDetails_addShoppCat_LL:// 添加购物车
			addShopCat(v);

			break;
		case R.id.productDetails_ConfirmPurchase_LL:// 立即购买
			addShopCat(v);
			break;
		}
	}

	
	/**
	 * 购买弹出框
	 * @param view
	 */
	private void addShopCat(final View view) {
		// Builds the purchase popup from a fresh layout, fills it from the first product bean, and
		// wires its close, confirm, plus and minus controls.
		View v = LayoutInflater.from(this).inflate(R.layout.buy_popupwindow,
				null);
		// The views must be bound before initPopWData fills them. Each popup inflates a fresh
		// layout and adapter, so these fields always point at the latest popup.
		initPopWView(v);
		initPopWData();
		// The new grid shows no spec selected, so none is chosen until the user picks one.
		nowPosition = -1;
		buy_popw_img.setBackgroundResource(0);
		final PopupWindow mPopupWindow = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popupwindow));
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		mPopupWindow.setTouchable(false);
		mPopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 设置背景颜色变暗
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		ImageView buyPupupWindown_close_img = (ImageView) v
				.findViewById(R.id.buyPupupWindown_close_img);
		buyPupupWindown_close_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mPopupWindow.dismiss();
			}
		});

		ImageView buyPupupWindown_confirm_img = (ImageView) v
				.findViewById(R.id.buyPupupWindown_confirm_img);
		buyPupupWindown_confirm_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the opening view is neither purchase button, confirm only closes the popup.
				Log.d("nowPosition", nowPosition+"");
				if (view.getId() == R.id.productDetails_addShoppCat_LL) {
					onConfirmAddShopButton(nowPosition);			
				}else if (view.getId() == R.id.productDetails_ConfirmPurchase_LL) {
					onBuyButton(nowPosition);
				}
				mPopupWindow.dismiss();
				nowPosition = -1;
			}
		});
		
		/**
		 * 加号
		 */
		buyPopW_add_RL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Non-numeric text throws and is caught, leaving the count unchanged. With
					// stock 5, "3" becomes "4", while "5" stays "5" and shows the low-stock toast.
					int tempCount = Integer.parseInt(buyPopW_num_edit.getText().toString());
					// The upper limit is the chosen spec's stock (spec 0 while none is chosen).
					int count = productDetailsList.get(0).getSpec().get(Math.max(nowPosition, 0)).getStock(); 
					if (tempCount >= count ) {
						buyPopW_num_edit.setText(count+"");	
						Toast.makeText(ProductDetailsActivity.this, "库存不足..", Toast.LENGTH_SHORT).show();
					}else {
						buyPopW_num_edit.setText((tempCount+1)+"");	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		/**
		 * 减号
		 */
		buyPopW_subtract_RL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The quantity never goes below 1: "1" stays "1", and the "0" shown for a spec
					// 0 with no stock becomes "1".
					int tempCount = Integer.parseInt(buyPopW_num_edit.getText().toString());
					if (tempCount <= 1 ) {
						buyPopW_num_edit.setText("1");
					}else {
						buyPopW_num_edit.setText((tempCount -1)+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mPopupWindow.showAsDropDown(view);
	}
	
	
	/**
	 * Binds the popup's widgets from the view just inflated, so later handlers work on that
	 * popup's views.
	 */
	private void initPopWView(View v) {
		buy_popw_img = (ImageView) v.findViewById(R.id.buy_popw_img);
		buyPopW_kh_text = (TextView) v.findViewById(R.id.buyPopW_kh_text);
		buyPopW_num_edit = (TextView) v.findViewById(R.id.buyPopW_num_edit);
		buyPopW_num_text = (TextView) v.findViewById(R.id.buyPopW_num_text);
		buyPopW_gridview = (GridView) v.findViewById(R.id.buyPopW_gridview);

		buyPopW_add_RL = (RelativeLayout) v.findViewById(R.id.buyPopW_add_RL);
		buyPopW_title_text = (TextView) v.findViewById(R.id.buyPopW_title_text);
		buyPopW_price_text = (TextView) v.findViewById(R.id.buyPopW_price_text);
		buyPopW_subtract_RL = (RelativeLayout) v
				.findViewById(R.id.buyPopW_subtract_RL);
		buyPopW_originalPrice_text = (TextView) v
				.findViewById(R.id.buyPopW_originalPrice_text);

		// The adapter starts empty; initPopWData hands it the product list afterwards.
		popWAdapter = new ProductDetailPopWAdapter(this,
				new ArrayList<ProductDetailsBean>());
		buyPopW_gridview.setAdapter(popWAdapter);
	}
	
	
	/**
	 * 购买弹出框参数
	 */
	private void initPopWData() {
		// Needs a list with at least one bean whose spec list has at least one entry; otherwise
		// the get(0) calls throw IndexOutOfBoundsException.
		ProductDetailsBean bean = productDetailsList.get(0);
		buyPopW_title_text.setText(bean.getName());
		buyPopW_kh_text.setText(bean.getKh());
		buyPopW_num_text.setText(new StringBuffer().append("库存:").append(
				bean.getSpec().get(0).getStock()));
		buyPopW_price_text.setText(bean.getReal_price());
		buyPopW_originalPrice_text.setText(bean.getDisplay_price());
		buyPopW_originalPrice_text.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		ImageAsyncTask task = new ImageAsyncTask(this, buy_popw_img, pic);
		task.execute();
		
		
		// When spec 0 has no stock, the quantity shows "0"; otherwise the layout's own starting
		// value stays.
		if (bean.getSpec().get(0).getStock() == 0) {
			buyPopW_num_edit.setText("0");
		}
		
		// Filled only while empty, so the first popup builds it and later popups reuse it. Entry i
		// holds spec i's specsn under the key "sepc", which keeps grid position i matched to
		// specsList index i.
		if (specsList.size() < 1) {
			for (int i = 0; i < bean.getSpec().size(); i++) {
				Map<String, String> specMap = new HashMap<String, String>();
				specMap.put("sepc", bean.getSpec().get(i).getSpecsn()+"");
				log.d("specsn", bean.getSpec().get(i).getSpecsn());
				specsList.add(specMap);
			}
		}
		
		popWAdapter.setList(productDetailsList);
		popWAdapter.notifyDataSetChanged();
		
		// A transparent selector hides the grid's own highlight; the adapter's select list marks
		// the chosen spec instead.
		buyPopW_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		buyPopW_gridview.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With three specs, clicking position 2 sets nowPosition to 2, shows spec 2's stock, and
		// leaves the select list as false, false, true.
		nowPosition = position;
		int tempNum = popWAdapter.getList().get(0).getSpec().get(position).getStock();
		buyPopW_num_text.setText("库存:"+tempNum);
		
		List<Boolean> selectList = popWAdapter.getIsSelectList();
		for (int i = 0; i < selectList.size(); i++) {
			if (i == position) {
				selectList.set(i, true);
			}else {
				selectList.set(i, false);
			}	
		}
		
		popWAdapter.notifyDataSetChanged();
		
	}
	
	/** 确定添加购物车 */
	private void onConfirmAddShopButton(int nowPosition) {
		// The quantity is sent exactly as the text shown, and -1 falls back to spec 0's specsn
		// from specsList.
		String count = buyPopW_num_edit.getText().toString();
		int i = nowPosition;
		if (nowPosition == -1) {
			i = 0;
		}
		String specsn =  specsList.get(i).get("sepc");
		showProgressDialog();
		
		// Callback: the progress dialog closes for every code, 0 shows a success toast, 4008 opens
		// LoginPageActivity, and any other code is only logged.
		AddShoppCatTask task = new AddShoppCatTask(this, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", id, 
				specsn, count, new AddShoppCatTask.CreateMediaListener() {
					
					@Override
					public void doSuccess(int erroCode) {
						dissmissDialog();
						logE(erroCode);
						if (erroCode == 0) {
							Toast.makeText(ProductDetailsActivity.this, "加入成功..", Toast.LENGTH_SHORT).show();		
						}else if (erroCode == 4008) {
							startActivity(new Intent(ProductDetailsActivity.this, LoginPageActivity.class));	
						}
					}
				});
		task.execute();
	}
	
	/** 立即购买 */
	private void onBuyButton(int nowPosition) {
		// Checks the stock of the chosen spec, or spec 0 when none is chosen. Zero stock shows a
		// toast and stays on this screen; otherwise ConfirmOrderActivity gets classType 1, the id,
		// the specsn, the quantity text and the whole product list.
		int i = nowPosition;
		if (nowPosition == -1) {
			i = 0;
		}
		int count = productDetailsList.get(0).getSpec().get(i).getStock();
		if ( count== 0) {
			Toast.makeText(ProductDetailsActivity.this, "库存不足..", Toast.LENGTH_SHORT).show();
		}else {
			log.d("tagId", id + "");
			startActivity(new Intent(this, ConfirmOrderActivity.class)
			.putExtra("classType", 1).putExtra("id", id).
			putExtra("specsn", productDetailsList.get(0).getSpec().get(i).getSpecsn()).putExtra("count", buyPopW_num_edit.getText().toString()).
			putExtra("ProductDetailsList", productDetailsList));
		}
		
	}
	
	public void onHeadLoadAnimClick() {
		// Hides the inherited progressbar.
		progressbar.setVisibility(View.GONE);
	}

	public ArrayList<ProductDetailsBean> getProductDetailsList() {
		return productDetailsList;
	}

	public void setProductDetailsList(ArrayList<ProductDetailsBean> productDetailsList) {
		// Replaces the list that the purchase popup, the buy action and the chat service read
		// from.
		this.productDetailsList = productDetailsList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * pop弹窗监听
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Collection and sharing run the matching task or helper, and the service and cart
			// items open their own activities. Each branch except collection closes the menu
			// straight away; collection closes it only on code 0.
			switch (v.getId()) {
			case R.id.morePopupWindow_collection_LL:// 点击了收藏
				new CollectionProductTask(ProductDetailsActivity.this, detailInfo
						.getTokeyn(), DateUtils.getTimeString(),
						"", id, new CollectionProductTask.CreateMediaListener() {
							@Override
							public void doSuccess(int erroCode) {
								// Code 4008 opens the login page and any other failure code leaves
								// the menu open.
								if (erroCode == 0) {
									Toast.makeText(ProductDetailsActivity.this,"收藏成功..", Toast.LENGTH_SHORT).show();
									popuWindow.dismiss();
								}else if (erroCode == 4008) {
									startActivity(new Intent(ProductDetailsActivity.this,LoginPageActivity.class));
								}
							}
						}).execute();
				break;
			case R.id.morePopupWindow_shoppingCat_share:// 点击了分享

				String url = fragment2.getListInfo().get(0).getUrl();

				// 取第一段链接，去掉其中的 "detail" 字样作为分享地址
				String[] args = url.split("&");
				// For example, "a/detail?x&y" gives args[0] "a/detail?x" and detailIndex 2, so the
				// share URL is "a/" + "?x" = "a/?x"; the 6 skips the length of "detail".
				int detailIndex = args[0].indexOf("detail");
				String urlHead = args[0].substring(0, detailIndex);
				String urlTail = args[0]
						.substring(detailIndex + 6, args[0].length());
				String shareUrl = urlHead + urlTail;

				String text = fragment2.getListInfo().get(0).getDescript();
				String name = fragment2.getListInfo().get(0).getName();

				// pic is passed as the share image.
				SharSDKForSharUtils.shar(context, name, text, shareUrl, pic);

				popuWindow.dismiss();
				break;
			case R.id.morePopupWindow_service_LL:// 点击了在线客服
				Intent intent = new Intent(ProductDetailsActivity.this,ChatServiceActivity.class);
				// The chat screen gets the full product list and the image path.
				intent.putExtra("ProductDetailsList", productDetailsList);
				intent.putExtra("pic", pic);
				startActivity(intent);
				popuWindow.dismiss();
				break;
			case R.id.morePopupWindow_shoppingCat_Llayout:// 点击了购物车
				startActivity(new Intent(ProductDetailsActivity.this,
						ShoppingCatActivity.class));
				popuWindow.dismiss();
				break;
			}
		}
	};

	public RelativeLayout getProductDetails_loadRL() {
		return productDetails_loadRL;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * Returns the adapter of the most recently opened purchase popup, or null before the first one
	 * opens.
	 */
	public ProductDetailPopWAdapter getPopWAdapter() {
		return popWAdapter;
	}

}
