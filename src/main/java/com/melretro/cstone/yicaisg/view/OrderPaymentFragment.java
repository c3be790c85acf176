/*
 * Shows the list of paid orders. It inflates the layout, finds the list, and sets nullListText as
 * the view shown while the list has no rows.
 */
package com.melretro.cstone.yicaisg.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFragment;

@SuppressLint("NewApi")
public class OrderPaymentFragment extends BaseFragment {
	private View v;
	private ListView orderPayment_lsit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.order_payment, null);
		initView();
		return v;
	}

	private void initView() {
		orderPayment_lsit = (ListView) v.findViewById(R.id.orderPayment_lsit);
		// With no adapter set, ListView counts the list as empty and shows this view.
		orderPayment_lsit.setEmptyView(v.findViewById(R.id.nullListText));
	}

	/**
	 * Overrides the base click hook with no action.
	 */
	@Override
	protected void weightClick(View v) {

	}
}
