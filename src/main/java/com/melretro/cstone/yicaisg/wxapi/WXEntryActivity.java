/*
 * Payment screen that lists three payment methods and tracks which row the user picked. On the pay
 * button it first asks the server whether the order can be paid, then hands off to WeChat, Alipay
 * or bank transfer. Price, name, serial and order id arrive as intent extras. Results from outside
 * this activity reach the user through the static handler, which shows toasts on the static
 * context set in initView.
 */
package com.melretro.cstone.yicaisg.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.PaymentOrderAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.BankTransferTask;
import com.melretro.cstone.yicaisg.task.CanPayOrderTask;
import com.melretro.cstone.yicaisg.ui.OrderManagementActivity;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.ZhiFuBaoPayUtils;
import com.melretro.cstone.yicaisg.wxpay.MD5;
import com.melretro.cstone.yicaisg.wxpay.WxPayUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WXEntryActivity extends BaseFunctionActivity implements AdapterView.OnItemClickListener {
	private ImageView ivPay;
	/**
	 * Static so that the static handler can show toasts; it holds the instance most recently
	 * passed through initView.
	 */
	private static WXEntryActivity context;
	/**
	 * Starts at 0 to match isSelecteImgs, where only the first row is drawn as selected.
	 */
	private int selectedImg = 0;
	private ListView payMentOrder_list;
	private TextView paymentOrder_price_text;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private int imgs[] = { R.drawable.weicha, R.drawable.pay_treasure, R.drawable.bank_transfer };
	private String names[] = { "微信支付", "支付宝支付", "银联转账" };
	private String contentStrs[] = { "推荐已安装微信客户端用户使用", "推荐已安装支付宝客户端用户使用", "支持银联卡用户使用" };
	private int isSelecteImgs[] = { R.drawable.payment_order_listitem_selected, R.drawable.payment_order_listitem_unselected,
			R.drawable.payment_order_listitem_unselected };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * Builds one map per payment method from the four parallel arrays by shared index. The arrays
	 * must stay the same length, because imgs.length bounds the loop.
	 */
	private void initData() {
		for (int i = 0; i < imgs.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", imgs[i]);
			map.put("name", names[i]);
			map.put("contentStr", contentStrs[i]);
			map.put("isSelecteImg", isSelecteImgs[i]);
			list.add(map);
		}
	}

	/**
	 * Defaults to 0, so pressing pay before tapping any row takes the WeChat branch, which matches
	 * the row drawn as selected at start.
	 */
	private int index;

	// ListView点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		index = position;
		// Both indicator images are looked up before the switch. The previous one is found by
		// using selectedImg as a child index of the list.
		ImageView paymentOrder_isSelected_img = (ImageView) view.findViewById(R.id.paymentOrder_isSelected_img);
		// 获取点击之前被选中的图片的view对象
		ImageView paymentOrder_wasSelected_img = (ImageView) payMentOrder_list.getChildAt(selectedImg)
				.findViewById(R.id.paymentOrder_isSelected_img);
		switch (position) {
		case 0:
			changeSelectedImg(paymentOrder_isSelected_img, paymentOrder_wasSelected_img, position);
			break;
		case 1:
			changeSelectedImg(paymentOrder_isSelected_img, paymentOrder_wasSelected_img, position);
			break;
		case 2:
			changeSelectedImg(paymentOrder_isSelected_img, paymentOrder_wasSelected_img, position);
			break;
		default:
			break;
		}
	}

	private void changeSelectedImg(View newView, View oldView, int position) {
		// Tapping the row that is already selected repaints nothing.
		if (selectedImg != position) {
			newView.setBackgroundResource(R.drawable.payment_order_listitem_selected);
			oldView.setBackgroundResource(R.drawable.payment_order_listitem_unselected);
		}
		selectedImg = position;
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.payment_order);
		setBaseTitle("支付订单");
		ivPay = $(R.id.ivPay);
		payMentOrder_list = $(R.id.payMentOrder_list);
		paymentOrder_price_text = $(R.id.paymentOrder_price_text);
		paymentOrder_price_text.setText(getIntent().getStringExtra("price"));
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		payMentOrder_list.setAdapter(new PaymentOrderAdapter(context, list));
		payMentOrder_list.setOnItemClickListener(this);
		ivPay.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ivPay:
			// 先检查该订单能否支付，可以则发起支付
			int did = getIntent().getIntExtra("did", -1);
			// did defaults to -1 when the intent lacks it. The progress dialog stays up until the
			// task's callback dismisses it.
			showProgressDialog();
			logE(did);
			new CanPayOrderTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", did, new CanPayOrderTask.CreateMediaListener() {

				@Override
				public void doSuccess(int erroCode, int result) {
					context.dissmissDialog();
					// Only erroCode 0 with result 1 starts payment; a nonzero erroCode just closes
					// the dialog and shows nothing.
					if (erroCode == 0) {
						if (result != 1) {
							showToast(context, "该订单无法支付...");
							return;
						}
						pay();
					}
				}

			}).execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps msg.what to a toast: 0 success, -1 failure, -2 cancelled, 800 duplicate or invalid
	 * merchant order number, and any other code is ignored. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	public static Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "支付成功!", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(context, "支付失败!", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(context, "支付取消!", Toast.LENGTH_SHORT).show();
				break;
			case 800:
				Toast.makeText(context, "商户订单号重复或生成错误!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return false;
		}
	});


	private void pay() {
		String price = getIntent().getStringExtra("price");
		String body = getIntent().getStringExtra("name");
		if (index == 0) {
			// 微信支付 (in fen: "19.90" gives 1990)
			double tempPrice = Double.parseDouble(price);
			// Price must be a parseable decimal string, otherwise parsing throws. Rounding
			// matters: 19.9 * 100 is 1989.9999999999998 as a double, which a cast would cut to
			// 1989, while Math.round gives 1990.
			tempPrice *= 100;			
			WxPayUtile.getInstance(context, Math.round(tempPrice) + "", "http://pay.example:8082/api/pay.weixin.callback.aspx", body, genOutTradNo(), detailInfo.getTokeyn(), "")
					.doPay();
		} else if (index == 1) {
			// The name extra is passed as both the name and the body arguments, since body was
			// read from the same extra.
			payOrderByZhiFuBao(getIntent().getStringExtra("name"), body, price, getIntent().getStringExtra("sn"));
		} else {
			// 银联转账
			int id = getIntent().getIntExtra("did", -1);
			payOrderByBankTransfer(id);
		}
	}
	

	private void payOrderByZhiFuBao(String name, String body, String price, String sn) {
		ZhiFuBaoPayUtils zhiFuBaoPayUtils = new ZhiFuBaoPayUtils(context, name, body, price, sn,new ZhiFuBaoPayUtils.OnPaySuccessListener() {
			//当支付成功则该回调
			@Override
			public void onPaySuccess() {
				// 跳转到订单管理界面
				startActivity(new Intent(context, OrderManagementActivity.class));
				WXEntryActivity.this.finish() ;
			}
		});
		// 调用支付宝进行支付
		zhiFuBaoPayUtils.pay();
	}

	private void payOrderByBankTransfer(int id) {
		log.e("did", "wxea : " + id);
		new BankTransferTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", id, new BankTransferTask.CreateMediaListener() {

			@Override
			public void doSuccess(int errCode) {
				// Only 4002 (out of stock) and 0 get a response. On 0 the order management screen
				// opens and appManager.finishActivity() is called; other codes are ignored.
				if (4002 == errCode) {
					Toast.makeText(WXEntryActivity.this, "库存不足!", Toast.LENGTH_SHORT).show();
				} else if (errCode == 0) {
					Toast.makeText(WXEntryActivity.this, "支付成功!", Toast.LENGTH_SHORT).show();
					// 跳转到订单管理界面
					Intent intent = new Intent(context, OrderManagementActivity.class);
					startActivity(intent);
					appManager.finishActivity();
				}
			}
		}).execute();
	}
	
	private String genOutTradNo() {
		Random random = new Random();
		// Hashes the current millisecond time joined to a random number below 10000, for example
		// "<millis>-42". Two calls in the same millisecond clash only if their random parts also
		// match.
		return MD5.getMessageDigest((System.currentTimeMillis() + "-" + random.nextInt(10000)).getBytes());
	}


}
