/*
 * Switches one container between a product collection fragment and a magazine collection fragment
 * using two tab rows. initView adds the product fragment first. Each tab click passes both classes
 * to FragmentManagerUtils.switchFragment and recolours the two tab labels. Back finishes the
 * activity, and the product fragment's head callback hides the base progress bar.
 */
package com.melretro.cstone.yicaisg.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.utils.FragmentManagerUtils;
import com.melretro.cstone.yicaisg.view.MyColectionProductFragment;
import com.melretro.cstone.yicaisg.view.MyCollectionMagazineFragment;

/**
 *  我的收藏  
 * @ClassName: MyCollectionActivity  
 * @Description: 杂志收藏，产品收藏  
 */
public class MyCollectionActivity extends BaseFunctionActivity implements   MyColectionProductFragment.OnHeadProgressBarListener{
	private MyCollectionActivity context;
	private LinearLayout orderManagment_MagazineCollection_Rl;                    // 杂志收藏LinearLayout
	private TextView orderManagment_MagazineCollection_text;   // 杂志收藏textView
	private LinearLayout orderManagment_ProductCollection_Rl;                    // 产品收藏LinearLayout
	private TextView orderManagment_ProductCollection_text;    // 产品收藏textView
	private final int ON_CHANGE_FRAGMENT_IN_LAYOUT_ID = R.id.myCollection_fragment;     // 我的收藏fragment
	/**
	 * Index 0 is the product fragment and index 1 the magazine fragment. The initial add and both
	 * click branches depend on this order.
	 */
	private Class[] mClass = new Class[] { MyColectionProductFragment.class, MyCollectionMagazineFragment.class }; // 所有的fragment类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.my_collection);
		setBaseTitle("我的收藏");
		// The product fragment is added before any tab is tapped, and it is tagged with the simple
		// name of mClass[0].
		getFragmentManager().beginTransaction().add(ON_CHANGE_FRAGMENT_IN_LAYOUT_ID, new MyColectionProductFragment(), mClass[0].getSimpleName()).commit();
		orderManagment_MagazineCollection_Rl = $(R.id.orderManagment_MagazineCollection_Rl);
		orderManagment_MagazineCollection_text = $(R.id.orderManagment_MagazineCollection_text);
		orderManagment_ProductCollection_Rl = $(R.id.orderManagment_ProductCollection_Rl);
		orderManagment_ProductCollection_text = $(R.id.orderManagment_ProductCollection_text);
	}

	@Override
	protected void initEvent() {
		orderManagment_MagazineCollection_Rl.setOnClickListener(this);
		orderManagment_ProductCollection_Rl.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.orderManagment_ProductCollection_Rl:      // 产品收藏
				FragmentManagerUtils fragmentManagerUtils = FragmentManagerUtils.getInstance(); 
				// Passes the magazine class before the product class; the magazine branch passes
				// them in the reverse order.
				fragmentManagerUtils.switchFragment(context, ON_CHANGE_FRAGMENT_IN_LAYOUT_ID, mClass[1], mClass[0]);
				// The tapped tab's label turns black and the other label takes #f1b013; the two
				// branches mirror each other.
				orderManagment_ProductCollection_text.setTextColor(Color.parseColor("#000000"));
				orderManagment_MagazineCollection_text.setTextColor(Color.parseColor("#f1b013"));
				break;
			case R.id.orderManagment_MagazineCollection_Rl:     // 杂志收藏
				orderManagment_MagazineCollection_text.setTextColor(Color.parseColor("#000000"));
				orderManagment_ProductCollection_text.setTextColor(Color.parseColor("#f1b013"));

				FragmentManagerUtils fragmentManagerUtils1 = FragmentManagerUtils.getInstance();
				fragmentManagerUtils1.switchFragment(context, ON_CHANGE_FRAGMENT_IN_LAYOUT_ID, mClass[0], mClass[1]);
				break;
		}
	}

	@Override
	public void onHeadClick() {
		// Implements the product fragment's OnHeadProgressBarListener by hiding the progress bar
		// inherited from the base activity.
		progressbar.setVisibility(View.GONE);
	}

}
