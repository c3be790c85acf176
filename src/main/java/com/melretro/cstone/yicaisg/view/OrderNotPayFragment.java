/*
 * Shows the list of unpaid orders. It sets the adapter field on the list, with the nullListText
 * view as what shows while the list is empty.
 */
package com.melretro.cstone.yicaisg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.UnPaymentAdapter;
import com.melretro.cstone.yicaisg.app.BaseFragment;

@SuppressLint("NewApi")
public class OrderNotPayFragment extends BaseFragment {
	private View v;
	private ListView orderNotPay_lsit;
	/**
	 * This private field hides the context inherited from BaseFragment, so the getActivity()
	 * result stored here is seen only through this class.
	 */
	private Context context;
	private UnPaymentAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.order_not_pay, null);
		context = getActivity();
		initView();
		return v;
	}

	private void initView() {
		orderNotPay_lsit = (ListView) v.findViewById(R.id.orderNotPay_lsit);
		orderNotPay_lsit.setEmptyView(v.findViewById(R.id.nullListText));
		// While the adapter is null or empty, ListView shows the empty view set just above.
		orderNotPay_lsit.setAdapter(adapter);
	}

	/**
	 * Overrides the base click hook with no action.
	 */
	@Override
	protected void weightClick(View v) {

	}
}
