/*
 * Collects a refund reason and amount for the order whose "id" extra opened the screen, checks
 * them, and submits a return request through ReturnGoodsTask. The checks run in order, and the
 * first failure shows a toast and stops the submit: a blank reason, an amount that is not a whole
 * number, then an amount above the "price" extra. On success the order management screen opens and
 * this one finishes.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.ReturnGoodsTask;

public class ApplyRefundActivity extends BaseFunctionActivity{
	private ApplyRefundActivity context;
	private RelativeLayout commint;
	private EditText return_price, reason;
	private int id = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to -1 when no id extra is passed, and is sent unchanged.
		id = getIntent().getIntExtra("id", -1);
	}

	@Override
	protected void initView() {
		/**
		 *隐藏基类进度条
		 */
		progressbar.setVisibility(View.GONE);
		BaseSetContentView(R.layout.apply_refund);
		setBaseTitle("申请退货");
		commint = $(R.id.commint);
		return_price = $(R.id.return_price);
		reason = $(R.id.reason);
	}

	@Override
	protected void initEvent() {
		// context is assigned here rather than in initView, so click handling relies on initEvent
		// having run.
		context = this;
		back.setOnClickListener(this);
		commint.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()){
			case R.id.commint:
				if ("".equals(reason.getText().toString().trim())){
					showToast(context,"请填写退款原因 !");
					break;
				}
				String tempPrice = return_price.getText().toString();
				int refundPrice;
				// An empty or non-whole amount stops the submit like a missing reason.
				try {
					refundPrice = Integer.parseInt(tempPrice);
				} catch (NumberFormatException e) {
					showToast(context,"请填写退款金额 !");
					break;
				}
				// For example, a price extra of 80 rejects 100 and accepts 80; with no extra, the
				// -1 default rejects any amount from 0 up.
				int inPrice = getIntent().getIntExtra("price", -1);
				if (refundPrice>inPrice){
					showToast(context,"退款金额超额 !");
					break;
				}
				showProgressDialog();
				new ReturnGoodsTask(context,detailInfo.getTokeyn(),"","",id,reason.getText().toString(),refundPrice, new ReturnGoodsTask.CreateMediaListener() {
					@Override
					public void doSuccess(int erroCode) {
						// The progress dialog closes for every result, but only code 0 moves on;
						// other codes leave the form filled for another try.
						context.dissmissDialog();
						if (erroCode == 0){
							context.showToast(context,"已提交退货申请...");
							startActivity(new Intent(context,OrderManagementActivity.class));
							finish();
						}
					}
				}).execute();
				break;
			case R.id.back:
				finish();
				break;
		}
	}
}
