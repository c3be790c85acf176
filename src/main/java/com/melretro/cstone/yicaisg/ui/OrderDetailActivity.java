/*
 * Shows one order's detail screen. It reads the order id passed in the starting intent, fetches
 * that order from the server, and fills the views with the first order, first address and first
 * product of the reply. It then sets up the two bottom buttons according to the order's status
 * code. The status set in fillData() and the list kept in orderDetailList are shared with the
 * click handlers that changeBottomBtn() installs, which later read them to pay, cancel, request a
 * refund, delete, confirm receipt, track delivery or review. Cancel, delete and confirm each run a
 * server task and, on success, open OrderManagementActivity and close this screen.
 */
package com.melretro.cstone.yicaisg.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.GetOrderDetailBean;
import com.melretro.cstone.yicaisg.pojo.Constant;
import com.melretro.cstone.yicaisg.task.CancelOrderTask;
import com.melretro.cstone.yicaisg.task.ConfirmGoodTask;
import com.melretro.cstone.yicaisg.task.DeleteOrderTask;
import com.melretro.cstone.yicaisg.task.GetOrderDetailTask;
import com.melretro.cstone.yicaisg.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderDetailActivity extends BaseFunctionActivity{
	/**
	 * Set to this in initView() and passed as the Context to every task, dialog and intent here,
	 * so it must be set before initNetData() runs.
	 */
	private OrderDetailActivity context;

	/**
	 * Order id from the starting intent. It stays 0 until init() runs and becomes -1 if the intent
	 * has no "id" extra. It is sent to every order task and to the payment and refund screens.
	 */
	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init() must come first so that initNetData() requests the order whose id came in the
		// intent, not 0.
		init();
		initNetData();
	}

	/**
	 * 获取传过来的数据
	 */
	private void init(){
		// OrderManagementActivity puts the adapter's id for the tapped row under this key.
		id = getIntent().getIntExtra("id", -1);
		logE(id);
	}
	
	/**
	 * Expects a non-empty list whose first order has at least one address and one product. Only
	 * index 0 of each is shown; an empty list throws IndexOutOfBoundsException, and any null field
	 * read with toString() throws.
	 */
	private void fillData(ArrayList<GetOrderDetailBean> orderDetailList){
		progressbar.setVisibility(View.GONE);
		
		/**
		 * 订单状态
		 */
		map = Constant.ORDER_STATE;
		// Kept in a field because changeBottomBtn(), called right after this method, switches on
		// it.
		status = orderDetailList.get(0).getStatus();
		orderDetail_status_text.setText(map.get(status));
		/**
		 * 收货人
		 */
		orderDetail_name_text.setText(orderDetailList.get(0).getAddressobjList().get(0).getReceiver().toString());
		/**
		 * 收货人电话
		 */
		addressInPhone.setText(orderDetailList.get(0).getAddressobjList().get(0).getMobile().toString());
		/**
		 * 收货人地址
		 */
		StringBuilder sb = new StringBuilder();
		List<GetOrderDetailBean.AddressobjBean> list = orderDetailList.get(0).getAddressobjList();
		// Province, city and district are separated by spaces, but the street address is appended
		// directly. For example, province "A", city "B", district "C" and address "No. 5" give "A
		// B CNo. 5".
		sb.append(list.get(0).getProvince()+" ")
		  .append(list.get(0).getCity()+" ")
		  .append(list.get(0).getDistrict())
		  .append(list.get(0).getAddress());
		addressDetail.setText(sb);
		/**
		 * 订单编号
		 */
		orderDetail_sn_text.setText(orderDetailList.get(0).getSn().toString());
		/**
		 * 订单创建时间
		 */
		orderDetail_orderCreateTime.setText(orderDetailList.get(0).getCreatetime().toString());
		/**
		 * 订单付款时间
		 */
		orderDetail_payTime_text.setText(orderDetailList.get(0).getPaytime().toString());
		/**
		 * 订单送货时间
		 */
		orderDetail_delivertime_text.setText(orderDetailList.get(0).getDelivertime().toString());
		/**
		 * 商品图片
		 */
		new ImageAsyncTask(context, orderDetail_good_img, orderDetailList.get(0).getSonlist().get(0).getPic().toString()).execute();
		/**
		 * 商品名
		 */
		orderDetail_goodName_text.setText(orderDetailList.get(0).getSonlist().get(0).getName().toString());
		/**
		 * 商品价格
		 */
		orderDetail_price_text.setText("¥"+orderDetailList.get(0).getSonlist().get(0).getPrice());
		/**
		 * 商品数量
		 */
		orderDetail_count_text.setText("x"+orderDetailList.get(0).getSonlist().get(0).getCount());
		/**
		 * 商品总数量
		 */
		orderDetail_allCount_text.setText(orderDetailList.get(0).getTotal_count()+"");
		/**
		 * 商品总价
		 */
		// The text is "¥ " plus the order's total as the server sends it, e.g. "¥ 120". The
		// return-request button for status 497 parses this text back, so keep the format.
		orderDetail_allPrice_texts.setText("¥ "+orderDetailList.get(0).getTotal_amount());
		// The detail block hidden in initView() becomes visible only after every field above has
		// been filled.
		orderDetail_outRL.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Maps each status code to its display text; it is taken from Constant.ORDER_STATE in
	 * fillData().
	 */
	private LinkedHashMap<Integer, String> map;
	
	/**
	 * Set in the detail task's success callback before fillData(). The bottom-button click
	 * handlers read index 0 of it.
	 */
	private ArrayList<GetOrderDetailBean> orderDetailList;
	/**
	 * 请求网络获取数据
	 */
	private void initNetData(){
		logE(id);
		// Sends the token, two empty strings and the id as text; for example, id 57 goes as "57".
		new GetOrderDetailTask(context, detailInfo.getTokeyn(), "", "", id+"", new GetOrderDetailTask.CreateMediaListener() {
			
			@Override
			public void doSuccess(ArrayList<GetOrderDetailBean> list) {
				orderDetailList = list;
				fillData(list);
				// Must follow fillData(), which sets status. Before that, status is 0 and the
				// switch falls to its default, hiding the bottom bar.
				changeBottomBtn();
			}
		}).execute();
	}
	/**
	 * Order status code from the fetched order; it is 0 until fillData() runs.
	 */
	private int status=0;
	private TextView orderDetail_status_text;
	private TextView orderDetail_name_text;
	private TextView orderDetail_sn_text;
	private RelativeLayout orderDetail_outRL;
	private TextView addressInPhone;
	private TextView addressDetail;
	private TextView orderDetail_orderCreateTime;
	private TextView orderDetail_payTime_text;
	private TextView orderDetail_delivertime_text;
	private ImageView orderDetail_good_img;
	private TextView orderDetail_goodName_text;
	private TextView orderDetail_price_text;
	private TextView orderDetail_count_text;
	private TextView orderDetail_allCount_text;
	private TextView orderDetail_allPrice_texts;
	private ImageView orderDetail_right_img;
	private ImageView orderDetail_left_img;
	private RelativeLayout orderDetail_bottomOperation_RL;
	@Override
	protected void initView() {
		BaseSetContentView(R.layout.order_detail);
		setBaseTitle("订单详情");
		// Assigned here so the tasks, dialogs and intents created later get this activity as their
		// Context.
		context = this;
		orderDetail_status_text = $(R.id.orderDetail_status_text);
		orderDetail_name_text = $(R.id.orderDetail_name_text);
		orderDetail_sn_text = $(R.id.orderDetail_sn_text);
		orderDetail_outRL = $(R.id.orderDetail_outRL);
		addressInPhone = $(R.id.addressInPhone);
		addressDetail = $(R.id.addressDetail);
		orderDetail_orderCreateTime = $(R.id.orderDetail_orderCreateTime);
		orderDetail_payTime_text = $(R.id.orderDetail_payTime_text);
		orderDetail_delivertime_text = $(R.id.orderDetail_delivertime_text);
		orderDetail_good_img = $(R.id.orderDetail_good_img);
		orderDetail_goodName_text = $(R.id.orderDetail_goodName_text);
		orderDetail_price_text = $(R.id.orderDetail_price_text);
		orderDetail_count_text = $(R.id.orderDetail_count_text);
		orderDetail_allCount_text = $(R.id.orderDetail_allCount_text);
		orderDetail_allPrice_texts = $(R.id.orderDetail_allPrice_texts);
		orderDetail_right_img = $(R.id.orderDetail_right_img);
		orderDetail_left_img = $(R.id.orderDetail_left_img);
		orderDetail_bottomOperation_RL = $(R.id.orderDetail_bottomOperation_RL);
		
		// Kept hidden until fillData() has data, so the empty layout is not shown while the
		// request is pending.
		orderDetail_outRL.setVisibility(View.GONE);
	}
	@Override
	protected void initEvent() {
		// Only the back button goes through the shared click handler; the bottom buttons get their
		// own listeners in changeBottomBtn().
		back.setOnClickListener(this);
	}
	@Override
	protected void widgetClick(View v) {
	    switch (v.getId()) {
		case R.id.back:
			finish();
			break;
	
		default:
			break;
		}
	}
	
	/**
	 * 根据状态改变底部操作按钮
	 */
	private void changeBottomBtn(){
		// Each case sets the images and listeners of the left and right buttons. Status 606 and
		// any code not listed hide the whole bottom bar instead.
		switch (status) {
		case 606:	//底部按钮隐藏
			orderDetail_bottomOperation_RL.setVisibility(View.GONE);
			break;
		// The right button pays and the left button cancels.
		case 496://点击去付款按钮跳转到支付页面
			orderDetail_right_img.setBackgroundResource(R.drawable.dianshanglijizhifu);
			orderDetail_left_img.setBackgroundResource(R.drawable.dianshangquxiaodingdan);
			orderDetail_right_img.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								/**
								 * 订单价格
								 */
								String tempAllPrice = orderDetailList.get(0).getTotal_amount();
								/**
								 * 商品名称
								 */
								String name = orderDetailList.get(0).getSonlist().get(0).getName();
								// The product name is sent both as the payment's name and as its
								// body.
								String body = orderDetailList.get(0).getSonlist().get(0).getName();
								String sn = orderDetailList.get(0).getSn();
								// price is the order total exactly as the server gave it, not the
								// displayed "¥ " text; did carries this order's numeric id.
								startActivity(new Intent(context, WXEntryActivity.class)
										.putExtra("price", tempAllPrice+"")
										.putExtra("name", name)
										.putExtra("body", body)
										.putExtra("sn", sn)
										.putExtra("did", id));
							}
						});
			/**
			 * 取消订单
			 */
			orderDetail_left_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The cancel request is sent only after the user confirms in this dialog; the
					// negative button just dismisses it.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("是否取消订单..");
					
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new CancelOrderTask(context, detailInfo.getTokeyn(), "", "", id, new CancelOrderTask.CreateMediaListener() {
								
								@Override
								public void doSuccess() {
									// On success, a new order list screen is opened and this
									// screen is finished, so pressing back does not return to the
									// cancelled order.
									startActivity(new Intent(context,OrderManagementActivity.class));
									finish();
								}
							}).execute();
						}
					});
					
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					
					builder.create().show();
				}
			});
			break;
		// Only the left button gets a role here. It opens the refund screen with the total parsed
		// from the displayed text.
		case 497://点击申请退货按钮跳转到 退货页面
			orderDetail_right_img.setBackground(null);
			orderDetail_left_img.setBackgroundResource(R.drawable.shenqingtuihuo);
			orderDetail_left_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String priceStr = orderDetail_allPrice_texts.getText().toString();
					// Turns the displayed total back into a number: "¥ 120" becomes "¥120", then
					// "120", then 120 ("120.50" gives whole yuan, 120). This relies on the text that
					// fillData() writes having a one-character prefix once spaces are removed.
					String price = priceStr.trim().replace(" ", "");
					price = price.substring(1,price.length());
					int priceValue = (int) Double.parseDouble(price);
					Intent intent = new Intent(context,ApplyRefundActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("price", priceValue);
					startActivity(intent);
				}
			});
			break;
		// Only the right button is shown, as a delete button.
		case 664://点击删除按钮
			orderDetail_left_img.setBackground(null);
			orderDetail_right_img.setBackgroundResource(R.drawable.delete_order);
			orderDetail_right_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener argument is null here; this class's onDeleteOrder() handles
					// success itself by opening the order list.
					onDeleteOrder(id,null);
				}
			});
			break;
		// The right button confirms receipt, and the left button opens delivery tracking.
		case 498://点击确认收货按钮
			orderDetail_right_img.setBackgroundResource(R.drawable.querenshouhuo);
			orderDetail_left_img.setBackgroundResource(R.drawable.chakanwuliu);
			orderDetail_right_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onConfirmGood(id);
				}
			});
			
			orderDetail_left_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CheckLogisticsActivity.class);
					// Tracking is keyed by the order's sn, not by its numeric id.
					intent.putExtra("sn", orderDetailList.get(0).getSn());
					startActivity(intent);
					
				}
			});
			break;
		// The left button requests a refund with the total taken straight from the order data. The
		// right button opens the review screen for the first product only.
		case 499://申请退货或跳转到评价页面
			orderDetail_left_img.setBackgroundResource(R.drawable.shenqingtuihuo);
			orderDetail_right_img.setBackgroundResource(R.drawable.lijipingjia);
			orderDetail_left_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ApplyRefundActivity.class);
					intent.putExtra("id", id);
					// Refunds are asked in whole yuan: a total of "120.50" allows at most 120.
					intent.putExtra("price", (int) Double.parseDouble(orderDetailList.get(0).getTotal_amount()));
					startActivity(intent);
				}
			});
			orderDetail_right_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// pic, name, price, pid and did all come from the first product entry, so an
					// order with several products is reviewed only for that one.
					Intent intent = new Intent(context,ImmediateEvaluationActivity.class);
					intent.putExtra("pic", orderDetailList.get(0).getSonlist().get(0).getPic());
					intent.putExtra("name", orderDetailList.get(0).getSonlist().get(0).getName());
					intent.putExtra("price", orderDetailList.get(0).getSonlist().get(0).getPrice());
					intent.putExtra("pid", orderDetailList.get(0).getSonlist().get(0).getPid());
					intent.putExtra("did", orderDetailList.get(0).getSonlist().get(0).getDid());
					startActivity(intent);
				}
			});
			break;
			// Status codes not listed above, including 0 before any data arrives, get no buttons.
			default:
				orderDetail_bottomOperation_RL.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * Shows a progress dialog and asks the server to delete the order. On success it closes the
	 * dialog, opens a new order list and finishes this screen.
	 */
	public  void onDeleteOrder(int id,OrderManagementActivity.DoSuccessListener listener){
		showProgressDialog();
		new DeleteOrderTask(context, detailInfo.getTokeyn(), "", "", id, new DeleteOrderTask.CreateMediaListener() {
			
			@Override
			public void doSuccess() {
				context.dissmissDialog();
				startActivity(new Intent(context,OrderManagementActivity.class));
				finish();
			}
		}).execute();
			
	}
	
	/**
	 * Same flow as onDeleteOrder() but confirms receipt of the order; success again closes the
	 * dialog and returns to a new order list.
	 */
	public void onConfirmGood(int id){
		showProgressDialog();
		new ConfirmGoodTask(context, detailInfo.getTokeyn(), "", "", id, new ConfirmGoodTask.CreateMediaListener() {
			
			@Override
			public void doSuccess() {
				context.dissmissDialog();
				startActivity(new Intent(context,OrderManagementActivity.class));
				finish();
			}
		}).execute();
	}
}
