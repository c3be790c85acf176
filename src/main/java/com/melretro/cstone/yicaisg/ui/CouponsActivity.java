/*
 * Shows the user's coupons and hands the one tapped back to the caller. initView builds the list
 * with an empty adapter, and init then starts a CouponsTask. Its success callback turns each
 * CouponsListBean into a card_list, stores the result in the shared data object, updates the count
 * label and swaps the list into the adapter. A tap reads the cid of that row and finishes with
 * RESULT_OK and a "cid" extra.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.CouponsAdapter;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.CouponsListBean;
import com.melretro.cstone.yicaisg.been.OrderGiftsCouponsAndCanBeIntegratedBean;
import com.melretro.cstone.yicaisg.been.OrderGiftsCouponsAndCanBeIntegratedBean.card_list;
import com.melretro.cstone.yicaisg.task.CouponsTask;
import com.melretro.cstone.yicaisg.task.CouponsTask.CreateMediaListener;
import com.melretro.cstone.yicaisg.weight.ListViewForScrollView;

import java.util.ArrayList;

/** 优惠券界面*/
public class CouponsActivity extends BaseFunctionActivity implements OnItemClickListener
{
	private CouponsActivity context;
	private ListViewForScrollView coupons_list;
	private TextView coupons_coupons_texts;
	private CouponsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init reads context and coupons_coupons_texts, which only initView assigns, so initView
		// must have run before this call.
		init();
	}

	@Override
	protected void initView()
	{
		context = this;
		BaseSetContentView(R.layout.coupons);
		setBaseTitle("优惠券");
		coupons_list = $(R.id.coupons_list);
		coupons_coupons_texts = $(R.id.coupons_coupons_texts);

		adapter = new CouponsAdapter(context, new ArrayList<card_list>());
		coupons_list.setAdapter(adapter);
	}
	
	/**填充数据*/
	private void fillData(ArrayList<card_list> list) {
		// This replaces the adapter's list rather than appending to it, and notifyDataSetChanged
		// is what makes the ListView redraw with the new rows.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initEvent()
	{
		back.setOnClickListener(this);
		coupons_list.setOnItemClickListener(this);
	}

	@Override
	protected void widgetClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		}
	}
	
	/**请求数据*/
	private void init() {
		try {
			new CouponsTask(context, detailInfo.getTokeyn(), "", "", new CreateMediaListener() {
				@Override
				public void doSuccess(ArrayList<CouponsListBean> list) {
					context.progressbar.setVisibility(View.GONE);
					ArrayList<card_list> cartList = new ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.card_list>();
					for (int i = 0; i < list.size(); i++)
					{
						card_list bean = new card_list();
						// Only id, pic, sn, title and desc are copied. The id becomes cid, which
						// is the value onItemClick later returns.
						bean.setCid(list.get(i).getId());
						bean.setPic(list.get(i).getPic());
						bean.setSn(list.get(i).getSn());
						bean.setTitle(list.get(i).getTitle());
						bean.setDescript(list.get(i).getDesc());
						cartList.add(bean);
					}
					data.setCardList(cartList);
					// With 3 coupons this reads 共3张优惠券. An empty result shows 共0张优惠券 and leaves
					// the list empty.
					coupons_coupons_texts.setText("共"+data.getCardList().size()+"张优惠券");
					fillData(cartList);	
				}
			}).execute();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<card_list> list = adapter.getList();
		// position indexes the adapter's own list, which fillData set to the rows now on screen.
		String cid = list.get(position).getCid();
		logE(cid);
		Intent intent = new Intent();
		intent.putExtra("cid", cid);
		setResult(RESULT_OK,intent);
		finish();
	}
}
