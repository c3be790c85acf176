/*
 * Runs the order confirmation screen. It builds a product-list JSON from the launch intent, either
 * one buy-now product or every cart row, then asks the server for gifts, coupons, credit and the
 * order total. Through the handler it also loads the default delivery address. The coupon choice,
 * the points toggle and the gift list fill cardListStr, credit and presentJson, which are sent
 * again with each total recalculation and with the order submission. Submission reads addressid,
 * which only the address fetch sets. On destroy, the product JSON and invoice state kept in
 * detailInfo are reset and saved.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.ConfirmOrderGoodsAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.OrderGiftsCouponsAndCanBeIntegratedBean;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.been.ReceivingAddressBean;
import com.melretro.cstone.yicaisg.been.SubmitOrdersBean;
import com.melretro.cstone.yicaisg.task.CalculateOrderTotalamountTask;
import com.melretro.cstone.yicaisg.task.GetOrderGiftTask;
import com.melretro.cstone.yicaisg.task.ShoppingAddressTask;
import com.melretro.cstone.yicaisg.task.SubmitOrederTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.melretro.cstone.yicaisg.weight.ListViewForScrollView;
import com.melretro.cstone.yicaisg.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseFunctionActivity {
	/**
	 * JSON array for the gift item, built by initGift. It is changed to "[]" before each total
	 * calculation when empty, and changed back to "" before submission when it holds "[]".
	 */
	private String presentJson = "";
	/**
	 * Id of the default address found by initAddress. While it is empty, submission is blocked and
	 * the add-address screen opens instead.
	 */
	private String addressid = "";
	/**
	 * Product JSON built in init and also stored in detailInfo, which the calculation and
	 * submission requests read it from.
	 */
	private String product_list = "";
	private String code = "";
	/**
	 * Points to apply: 0 while points are off, otherwise the available credit parsed in
	 * initIntegral.
	 */
	private int credit = 0;

	/** 优惠券传递的cardListJson */
	private String cardListStr = "[]";
	/** 判断是否使用积分抵价 */
	private boolean isOpenPoint = false;
	/** 当使用积分抵前的订单价格 */
	private int nowPrice = 0;

	/**
	 * Buy-now products from the ProductDetailsList extra. The first item fills the single-product
	 * block and names the payment.
	 */
	private ArrayList<ProductDetailsBean> productDetailsList;
	private List<Map<String, String>> goodList;// 如果是购物车付款到此
	private ConfirmOrderActivity context;
	private ConfirmOrderGoodsAdapter goodsAdapter;
	// 积分、商品信息及优惠券数量的文本
	private TextView confirmOrder_available_credit_text, confirmOrder_totalAmount_text, confimOrder_text_text,
					confimOrder_stock_text, confimOrder_price_text, confirmOrder_CouponsNum_text, confimOrder_count_text;
	// 商品图片
	private ImageView confimOrder_img_img;
	// 收货人信息
	private TextView addressInName, addressInPhone, addressDetail;

	/** 订单价格 */
	private TextView orderPrice;

	/** 发票类型 */
	private TextView confirmOrder_invoiceData_text;

	/** 提交订单 */
	private LinearLayout confirmOrder_confirm_LL;

	// 开启使用积分按钮
	private ImageView confirmOrder_point_img;
	// 跳转按钮
	private RelativeLayout coupon, invoiceInformation, confirmOrder_toAddress_RL, giftDetail, goodDetailLayout;
	// 进来的意图
	private Intent intent;
	// 总布局
	private RelativeLayout confirmOrderOutLL;
	// 商品清单
	private ListViewForScrollView goodDetailList;
	private EditText confirmOrder_LeaveMessage_edit;
	/** 优惠详情列表 **/
	private ListViewForScrollView co_discount_data_list;
	private RelativeLayout co_discount_data_ll;

	/** 进度条 **/
	private ProgressBar progressBar;

	/**
	 * 获取优惠券
	 */
	private static final int COUPONS_CODE = 124;
	/** 订单赠品、优惠券及积分信息 **/
	private ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean> giftList;

    /**
     * When a classType extra is present, it overrides the stored purchase type that init reads to
     * decide how the product list is built.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 判断是否传入购买类型
		if (-1 != getIntent().getIntExtra("classType", -1)) {
			// 设置购买类型（1-立即购买 2-购物车）
			data.setTempClassType(getIntent().getIntExtra("classType", -1));
		}
		// 商品清单
		goodList = (List<Map<String, String>>) getIntent().getSerializableExtra("goodList");
		// initData reads intent and view fields that are assigned only in initView, so initView
		// must already have run by this point.
		initData();
		init();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		// The tasks and listeners all use context, so it has to be set before any request starts.
		context = this;
		BaseSetContentView(R.layout.confirm_order);
		setBaseTitle("确认订单");
		// 获取商品数据
		intent = getIntent();
		productDetailsList = (ArrayList<ProductDetailsBean>) intent.getSerializableExtra("ProductDetailsList");
		// Hidden only when the gift request succeeds, at the same moment the main layout is shown.
		progressBar = progressbar;
		// 设置发票信息
		invoiceInformation = $(R.id.invoiceInformation);
		confirmOrder_LeaveMessage_edit = $(R.id.confirmOrder_LeaveMessage_edit);
		confirmOrder_confirm_LL = $(R.id.confirmOrder_confirm_LL);
		confimOrder_text_text = $(R.id.confimOrder_text_text);
		confimOrder_stock_text = $(R.id.confimOrder_stock_text);
		confimOrder_price_text = $(R.id.confimOrder_price_text);
		giftDetail = $(R.id.giftDetail);
		confimOrder_img_img = $(R.id.confimOrder_img_img);
		addressInName = $(R.id.addressInName);
		addressInPhone = $(R.id.addressInPhone);
		// 收货地址
		addressDetail = $(R.id.addressDetail);
		confirmOrder_toAddress_RL = $(R.id.confirmOrder_toAddress_RL);
		coupon = $(R.id.coupon);
		confirmOrderOutLL = $(R.id.confirmOrderOutLL);
		confimOrder_count_text = $(R.id.confimOrder_count_text);
		giftDetail = $(R.id.giftDetail);
		goodDetailList = $(R.id.goodDetailList);
		goodDetailLayout = $(R.id.goodDetailLayout);
		confirmOrder_point_img = $(R.id.confirmOrder_point_img);
		confirmOrder_totalAmount_text = $(R.id.confirmOrder_totalAmount_text);
		confirmOrder_available_credit_text = $(R.id.confirmOrder_available_credit_text);
		orderPrice = $(R.id.orderPrice);
		// 发票信息
		confirmOrder_invoiceData_text = $(R.id.confirmOrder_invoiceData_text);
		co_discount_data_ll = $(R.id.co_discount_data_ll);
		co_discount_data_list = $(R.id.co_discount_data_list);
		// 优惠券数量
		confirmOrder_CouponsNum_text = $(R.id.confirmOrder_CouponsNum_text);
	}

	/**
	 * Every clickable control uses this activity as its listener, and widgetClick then dispatches
	 * on the view id.
	 */
	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		invoiceInformation.setOnClickListener(this);
		confirmOrder_confirm_LL.setOnClickListener(this);
		confirmOrder_toAddress_RL.setOnClickListener(this);
		coupon.setOnClickListener(this);
		confirmOrder_point_img.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回键
			this.finish();
			break;
		case R.id.confirmOrder_toAddress_RL:// 跳转到收货地址选择
			// No result is requested here. The address still refreshes on return because onResume
			// sends message 0 to the handler again.
			startActivity(new Intent(context, ShoppingAddressActivity.class));
			break;
		case R.id.invoiceInformation: {// 跳转到发票填写界面
			Intent intent = new Intent(context, InvoiceInformationActivity.class);
			// Request code 145 is matched in onActivityResult to show the invoice type that was
			// chosen.
			startActivityForResult(intent, 145);
			break;
		}
		case R.id.coupon: {
			// 获取优惠券
			Intent intent = new Intent(context, CouponsActivity.class);
			startActivityForResult(intent, COUPONS_CODE);
			break;
		}
		case R.id.confirmOrder_point_img:
			if (!isOpenPoint) {
				isOpenPoint = true;
				confirmOrder_available_credit_text.setVisibility(View.VISIBLE);
				confirmOrder_point_img.setBackgroundResource(R.drawable.checkbox_blue);
				// The first bean's full available credit is applied. initIntegral also stores that
				// value in credit, which later requests send; switching points off sets it back to 0.
				initIntegral(giftList.get(0).getAvailable_credit() + "");
			} else {
				isOpenPoint = false;
				credit = 0;
				confirmOrder_point_img.setBackgroundResource(R.drawable.checkbox_white);
				confirmOrder_totalAmount_text.setText("不使用积分");
				confirmOrder_available_credit_text.setVisibility(View.GONE);
			}
			// The calculation request is sent "[]" rather than an empty string when there is no
			// gift.
			if ("".equals(presentJson)) {
				presentJson = "[]";
			}
			// 开启抵现计算总金额
			if (isOpenPoint) {
				showProgressDialog("请稍候...");
				// With points on, the returned price replaces the displayed total, but nowPrice is
				// not changed. It keeps the total from before points, so switching points off can
				// restore it without a request.
				new CalculateOrderTotalamountTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(), "",
								detailInfo.getProductListJson(), presentJson, cardListStr, credit, code,
								new CalculateOrderTotalamountTask.CreateMediaListener() {
									@Override
									public void doSuccess(int price, String[] detail) {
										// 计算订单金额
										context.dissmissDialog();
										orderPrice.setText(price + "");
										// 设置优惠券折扣数据
										setDiscountData(detail);
									}
								}).execute();
			} else {
				// Switching points off shows nowPrice, the last total from the gift request or the
				// coupon recalculation, without contacting the server.
				orderPrice.setText(nowPrice + "");
			}
			break;

		case R.id.confirmOrder_confirm_LL:// 提交订单
			// 确定提交订单
			String invoiceJson = "";
			// 设置发票信息
			if (!detailInfo.isSelectInvoice()) {
				// When no invoice is selected, one entry with give 0 and empty type, title and
				// content is sent, and it is also saved in detailInfo.
				invoiceJson = "[{\"give\":\"" + 0 + "\",\"type\":\"" + "" + "\",\"title\":\"" + "" + "\",\"content\":\"" + "" + "\"}]";
				detailInfo.setInvoice(invoiceJson);
			} else {
				invoiceJson = detailInfo.getInvoice();
			}

			// 留言
			String message = confirmOrder_LeaveMessage_edit.getText().toString();

			// Without a default address the order is not sent. After a toast, a background thread
			// waits one second and then opens the add-address screen, with an extra marking this
			// screen as the caller.
			if (StringUtils.isEmpty(addressid)) {
				Toast.makeText(context, "请选择一个默认的地址..", Toast.LENGTH_SHORT).show();
				new Thread() {
					/*
					 * 跳转到添加新地址
					 */
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							startActivity(new Intent(context, AddNewAddressActivity.class).putExtra("lastActivity",
											"ConfirmOrder"));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
				break;
			}
			// Submission receives an empty string rather than "[]" when there is no gift, the
			// reverse of what the calculation requests receive.
			if (presentJson.equals("[]")) {
				presentJson = "";
			}
			// 数据请求
			showProgressDialog("提交订单中...");
			logE(detailInfo.getProductListJson());
			new SubmitOrederTask(context, detailInfo.getTokeyn(), "", "", addressid, invoiceJson,
							detailInfo.getProductListJson(), presentJson, message, cardListStr, credit + "",
							"", new SubmitOrederTask.CreateMediaListener() {
								@Override
								public void doSuccess(ArrayList<SubmitOrdersBean> list, int erroCode) {
									context.dissmissDialog();
									if (erroCode == 0 && list != null) {
										// 购买统计
										MobclickAgent.onEvent(context, "submit_order");
										Intent intent = new Intent(context, WXEntryActivity.class);
										// Buy-now uses the first product's name for both name and
										// body. For cart orders all row names are joined with no
										// separator, so rows named A and B give "AB".
										if (productDetailsList != null && productDetailsList.size() > 0) {
											// 传输支付类型
											// 直接发送微信支付请求
											intent.putExtra("name", productDetailsList.get(0).getName());
											intent.putExtra("body", productDetailsList.get(0).getName());
										} else {
											if (goodList != null && goodList.size() > 0) {
												String name = "";
												String body = "";
												for (int i = 0; i < goodList.size(); i++) {
													name += goodList.get(i).get("name");
													body += goodList.get(i).get("name");
												}
												intent.putExtra("name", name);
												intent.putExtra("body", body);
											}
										}
										// Only the first returned order goes to the payment
										// screen: its id, its total amount and its sn.
										intent.putExtra("did", list.get(0).getId());
										log.e("did", "coa : " + list.get(0).getId());
										intent.putExtra("price", list.get(0).getTotal_amount() + "");
										intent.putExtra("sn", list.get(0).getSn() + "");
										startActivity(intent);
									} else {
										// Error 4008 opens the login screen, as it does for the
										// other requests. Any other failure only closes the
										// dialog.
										if (erroCode == 4008) {
											startActivity(new Intent(context, LoginPageActivity.class));
										}
									}
								}
							}).execute();
			break;
		}
	}

	/**
	 * A non-null cart list goes to the list view through ConfirmOrderGoodsAdapter. Otherwise the
	 * fixed block is filled with the first product's name, its real price and first banner image,
	 * and the count and specsn extras. Any exception is printed and the layout stays as inflated.
	 */
	private void initData() {
		try {
			if (goodList != null) {
				goodDetailLayout.setVisibility(View.GONE);
				goodDetailList.setVisibility(View.VISIBLE);
				goodsAdapter = new ConfirmOrderGoodsAdapter(context, goodList);
				goodDetailList.setAdapter(goodsAdapter);
			} else {
				goodDetailLayout.setVisibility(View.VISIBLE);
				goodDetailList.setVisibility(View.GONE);
				ProductDetailsBean aProductDetailsBean = productDetailsList.get(0);
				confimOrder_text_text.setText(aProductDetailsBean.getName());
				confimOrder_count_text.setText(intent.getStringExtra("count"));
				confimOrder_stock_text.setText(intent.getStringExtra("specsn"));
				confimOrder_price_text.setText(aProductDetailsBean.getReal_price());
				new ImageAsyncTask(this, confimOrder_img_img, aProductDetailsBean.getBannerArrayList().get(0))
								.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled return leaves the invoice text and
		// the coupon choice unchanged.
		if (resultCode == RESULT_OK) {
			// 发票类型
			if (requestCode == 145) {
				if (data != null) {
					String result = data.getStringExtra("invoiceType");
					String invoiceText = "";
					// Invoice type "0" shows personal and "1" shows company. Any other value, or a
					// missing extra, clears the text.
					if ("0".equals(result)) {
						invoiceText = "个人发票";
					} else if ("1".equals(result)) {
						invoiceText = "公司发票";
					} else {
						invoiceText = "";
					}
					confirmOrder_invoiceData_text.setText(invoiceText);
				}
			} else if (requestCode == COUPONS_CODE) {
				// The returned cid is wrapped in brackets, so the one selected coupon becomes a
				// one-element array in cardListStr.
				String aCardList = data.getStringExtra("cid");
				cardListStr = "[" + aCardList + "]";
				// 设置优惠券数量
				confirmOrder_CouponsNum_text.setText("选中一张优惠券");
				if ("".equals(presentJson)) {
					presentJson = "[]";
				}
				// 计算总金额
				showProgressDialog("请稍候......");
				new CalculateOrderTotalamountTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(), "",
								detailInfo.getProductListJson(), presentJson, cardListStr, credit, code,
								new CalculateOrderTotalamountTask.CreateMediaListener() {
									@Override
									public void doSuccess(int price, String[] detail) {
										// 计算订单金额
										context.dissmissDialog();
										orderPrice.setText(price + "");
										// Unlike the points toggle, this path updates nowPrice, so
										// switching points off later shows the coupon-adjusted
										// total.
										nowPrice = price;
										// 设置优惠券折扣数据
										setDiscountData(detail);
									}
								}).execute();
			}
		}
	}

	/**
	 * 构建商品列表并获取订单赠品信息
	 */
	private void init() {
		try {
			// Message 0 queues the address fetch on the handler, separate from the gift request
			// started below.
			handler.sendMessage(Message.obtain(handler, 0));
			// 构建数据列表
			List<String[]> aPdList = new ArrayList<String[]>();
			try {
				if (data.getTempClassType() != -1) {
					String aBuyid = intent.getStringExtra("id");
					// Type 1 (buy now) is one product, using the chosen specsn and the count
					// extra. Type 2 (cart) adds every cart row. Any other value leaves the list
					// empty, which gives "[]".
					if (data.getTempClassType() == 1) {
						String[] product = {
										aBuyid,
										intent.getStringExtra("specsn"),
										intent.getStringExtra("count") };
						aPdList.add(product);
					} else if (data.getTempClassType() == 2) {
						for (int i = 0; i < goodList.size(); i++) {
							Map<String, String> tempMap = goodList.get(i);
							String[] product = { tempMap.get("pid"), tempMap.get("specsn"), tempMap.get("count") };
							aPdList.add(product);
						}
					}
					// 转换为json
					product_list = arrayToJson(aPdList);
					log.d("product_list", product_list);
					detailInfo.setProductListJson(product_list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 获取订单赠品、优惠券及积分
			new GetOrderGiftTask(context, detailInfo.getTokeyn(), "", "", product_list, new GetOrderGiftTask.CreateMediaListener() {
				@Override
				public void doSuccess(ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean> list, int erroCode) {
					// Only the first bean is read. It supplies the gifts, the coupon count, the
					// total, the discount lines and the coupon list saved to data. The content
					// becomes visible only on this success path.
					if (erroCode == 0 && list != null) {
						giftList = list;
						// 设置赠品数量
						initGift(list.get(0).getMpresent_list());
						// 设置优惠券数量
						initCardList(list.get(0).getMcard_list());
						// 设置订单总金额
						nowPrice = list.get(0).getTotal_amount();
						orderPrice.setText(nowPrice + "");
						// 设置优惠折扣数据
						setDiscountData(list.get(0).getDetail());
						data.setCardList(list.get(0).getMcard_list());
						progressBar.setVisibility(View.GONE);
						confirmOrderOutLL.setVisibility(View.VISIBLE);
					} else if (erroCode == 4008) {
						// 跳转登录
						startActivity(new Intent(context, LoginPageActivity.class));
					}
				}
			}).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置优惠券折扣数据
	 * 
	 * @param details
	 */
	private void setDiscountData(String[] details) {
		// Each detail string becomes one row of a simple_list_item_1 list under the key data, and
		// an empty array gives an empty list.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < details.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("data", details[i]);
			list.add(map);
		}
		logE(list.size());
		SimpleAdapter adapter = new SimpleAdapter(context, list, android.R.layout.simple_list_item_1,
						new String[] { "data" }, new int[] { android.R.id.text1 });
		co_discount_data_list.setAdapter(adapter);
	}

	/**
	 * 设置收货地址
	 */
	private void initAddress() {
		try {
			// Every address is scanned, and each one with is_default 1 overwrites the receiver
			// fields and addressid, so the last marked one wins. If none is marked, earlier values
			// stay.
			ArrayList<ReceivingAddressBean> addressInfo = (ArrayList<ReceivingAddressBean>) data.getAddressList();
			log.d("addressInfo", addressInfo.size() + "");
			for (int i = 0; i < addressInfo.size(); i++) {
				Log.d("isDefault", "" + addressInfo.get(i).getIs_default());
				if (addressInfo.get(i).getIs_default() == 1) {
					ReceivingAddressBean bean = addressInfo.get(i);
					addressInName.setText(bean.getReceiver());
					addressInPhone.setText(bean.getMobile());
					// Province, district and address are joined with no separator between them.
					addressDetail.setText(new StringBuffer().append(bean.getProvince()).append(bean.getDistrict())
									.append(bean.getAddres()));
					addressid = bean.getId() + "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置赠品
	 * 
	 * @param list
	 */
	private void initGift(ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.present_list> list) {

		// Only the first gift is shown. It is encoded into presentJson in the same
		// pid/specsn/count format as the product list, and the gift price view shows its specsn.
		// An empty list hides the gift row and leaves presentJson as it was.
		ImageView confirmORder_giftImg = $(R.id.confirmORder_giftImg);
		TextView giftCount = $(R.id.giftCount);
		TextView giftPrice = $(R.id.giftPrice);
		if (list.size() > 0) {
			new ImageAsyncTask(context, confirmORder_giftImg, list.get(0).getPic()).execute();
			giftCount.setText(list.get(0).getCount() + "");
			giftPrice.setText(list.get(0).getSpecsn());
			String[] product = { list.get(0).getPid() + "", list.get(0).getSpecsn(), list.get(0).getCount() + "" };
			List<String[]> aPdList = new ArrayList<String[]>();
			aPdList.add(product);
			presentJson = arrayToJson(aPdList);
		} else {
			// 没有赠品
			giftDetail.setVisibility(View.GONE);
		}
	}

	/**
	 * 积分余额
	 * 
	 * @param available_credit
	 */
	private void initIntegral(String available_credit) {
		StringBuilder aTextStrSB = new StringBuilder();
		aTextStrSB.append("积分");
		// The caller passes an int converted to text, so parsing gives back the same number that
		// is then sent as credit.
		credit = Integer.parseInt(available_credit);
		confirmOrder_totalAmount_text.setText(aTextStrSB);
		confirmOrder_available_credit_text.setText(available_credit);
	}

	/**
	 * 优惠券的集合
	 * 
	 * @param list
	 */
	private void initCardList(ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.card_list> list) {
		// For example, three coupons show "3张优惠券可用".
		confirmOrder_CouponsNum_text.setText(list.size() + "" + "张优惠券可用");
	}

	/**
	 * 将商品数组列表转换为json
	 * 
	 * @param listContent 每项为 {pid, specsn, count}
	 * @return json字符串
	 */
	private String arrayToJson(List<String[]> listContent) {
		// pid and count are written without quotes, so they must be numeric text for the JSON to
		// be valid, while specsn is placed inside quotes as it is. An empty list gives "[]".
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < listContent.size(); i++) {
			String[] item = listContent.get(i);
			if (i > 0) {
				sb.append(",");
			}
			sb.append("{");
			sb.append("\"pid\":").append(item[0]).append(",");
			sb.append("\"specsn\":\"").append(item[1]).append("\"").append(",");
			sb.append("\"count\":").append(item[2]);
			sb.append("}");
		}
		sb.append("]");
		log.d("tag", sb.toString());
		return sb.toString();
	}

	/**
	 * Handles messages on the thread that created the activity. Message 0 requests the address
	 * list and, on success, stores it in data and shows the default address through initAddress.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				new ShoppingAddressTask(context, detailInfo.getTokeyn(), " ", " ", new ShoppingAddressTask.CreateMediaListener() {
					@Override
					public void doSuccess(ArrayList<ReceivingAddressBean> list, int erroCode) {
						if (erroCode == 0 && list != null) {
							data.setAddressList(list);
							initAddress();
						} else {
							if (erroCode == 4008) {
								startActivity(new Intent(context, LoginPageActivity.class));
							}
						}
					}
				}).execute();
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the addresses again on every resume, so an address added or chosen on another
		// screen appears when the user returns.
		handler.sendMessage(Message.obtain(handler, 0));// 更新地址
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared product JSON and invoice state so the next order starts blank, then
		// saves detailInfo through sp.putUser.
		detailInfo.setProductListJson("");
		detailInfo.setSelectInvoice(false);
		detailInfo.setInvoiceType("");
		detailInfo.setInvoice("");
		detailInfo.setInvoicePosition(0);
		detailInfo.setInvoiceStr("");
		sp.putUser(detailInfo);
	}
}
