/*
 * Shows the list of orders awaiting delivery, displaying the nullListText view while it has no
 * rows.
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
public class OrderDeliverFragment extends BaseFragment {
	private View v;
	private ListView orderDelivery_lsit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.order_delivery, null);
		// Assigns the inherited context before initView runs.
		context = getActivity();
		initView();
		return v;
	}

	private void initView() {
		orderDelivery_lsit = (ListView) v.findViewById(R.id.orderDelivery_lsit);
		// No adapter is set here, and ListView treats a null adapter as empty, so this view is the
		// one shown.
		orderDelivery_lsit.setEmptyView(v.findViewById(R.id.nullListText));

	}

	/**
	 * Overrides the base click hook with no action.
	 */
	@Override
	protected void weightClick(View v) {

	}
}
