/*
 * Full-screen popup menu over a dimmed backdrop. The constructor inflates the menu layout and
 * sends clicks on its four item rows to the single listener the caller passes in, which tells them
 * apart by view id. The popup dismisses itself when a touch is released above the menu panel; the
 * caller decides when to show it.
 */
package com.melretro.cstone.yicaisg.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melretro.cstone.yicaisg.R;

public class MyPopuWindow extends PopupWindow {

	private View mMenuView;
	/** 收藏，客服，购物车，分享 **/
	private LinearLayout llCollect, llCallPhone, llShopping,llShare;

	public MyPopuWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.more_popupwindow, null);
		llCollect = (LinearLayout) mMenuView
				.findViewById(R.id.morePopupWindow_collection_LL);
		llCallPhone = (LinearLayout) mMenuView
				.findViewById(R.id.morePopupWindow_service_LL);
		llShopping = (LinearLayout) mMenuView
				.findViewById(R.id.morePopupWindow_shoppingCat_Llayout);
		llShare = (LinearLayout) mMenuView.findViewById(R.id.morePopupWindow_shoppingCat_share) ;
		llCollect.setOnClickListener(itemsOnClick);
		llCallPhone.setOnClickListener(itemsOnClick);
		llShopping.setOnClickListener(itemsOnClick);
		llShare.setOnClickListener(itemsOnClick) ;
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		// ARGB colour with alpha 0xb0, a mostly opaque black that dims whatever lies under the
		// full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge, in the root view's coordinates, is the dismiss boundary:
				// with a top of 600 px, a release at y = 300 dismisses and a release at y = 700
				// does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root, including presses and
				// moves that never dismiss.
				return true;
			}
		});

	}

}
