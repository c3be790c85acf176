/*
 * Hosts the list of all orders and, on creation, builds a lookup from numeric order-state codes to
 * display labels. onCreateView inflates the layout, builds the lookup, then finds the list. No
 * adapter or empty view is bound to the list here. onAttach keeps the host as an
 * OnHideProgressBarListener when it implements one.
 */
package com.melretro.cstone.yicaisg.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFragment;

import java.util.HashMap;

@SuppressLint({ "NewApi", "ValidFragment" })
public class OrderAllFragment extends BaseFragment {
	private View v;
	private ListView orderAll_list;
	// Stays null if the host doesn't implement the interface, because the failed cast is caught.
	private OnHideProgressBarListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.order_all, null);
		initOrderStateInfo();
		initView();
		return v;
	}

	private void initView() {
		orderAll_list = (ListView) v.findViewById(R.id.orderAll_list);
	}

	// Overrides BaseFragment's click hook with no action.
	@Override
	protected void weightClick(View v) {

	}

	private void initOrderStateInfo() {
		// Twelve distinct codes, each with its own label.
		final HashMap<Integer, String> statesInfo = new HashMap<Integer, String>();
		statesInfo.put(496, "待付款");
		statesInfo.put(497, "已付款");
		statesInfo.put(664, "已取消");
		statesInfo.put(528, "已冻结");
		statesInfo.put(606, "待发货");
		statesInfo.put(498, "待签收");
		statesInfo.put(499, "已签收");
		statesInfo.put(837, "申请退货");
		statesInfo.put(819, "退货中");
		statesInfo.put(529, "已退货");
		statesInfo.put(820, "同品换货处理中");
		statesInfo.put(831, "定制流程中");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host isn't an OnHideProgressBarListener, the ClassCastException is logged between
		// two markers and swallowed, so attaching still completes.
		try {
			listener = (OnHideProgressBarListener) activity;
		} catch (Exception e) {
			Log.d("Exception", "ExceptionTop");
			e.printStackTrace();
			Log.d("Exception", "ExceptionEnd");
		}
	}

	public interface OnHideProgressBarListener {
		void onHideProgressBarClick();
	}

}
