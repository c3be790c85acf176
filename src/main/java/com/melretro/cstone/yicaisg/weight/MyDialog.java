/*
 * Dialog for choosing an image source. The themed constructor inflates its layout and exposes the
 * camera, local and cancel views through static fields for callers to wire up.
 */
package com.melretro.cstone.yicaisg.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;

public class MyDialog extends Dialog{
	/**
	 * These are static, so every instance shares them, and each themed construction replaces them
	 * with the newest dialog's views.
	 */
	public static TextView tvCamera ;
	public static TextView tvLocal ;
	public static TextView tvCancle ;
	public MyDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets the layout and fills the fields; the one-argument constructor
	 * leaves them as they were.
	 */
	public MyDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_edit_image);
		tvCamera = (TextView) findViewById(R.id.tv_camera) ;
		tvLocal = (TextView) findViewById(R.id.tv_local) ;
		tvCancle = (TextView) findViewById(R.id.tv_cancle) ;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
}
