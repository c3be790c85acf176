/*
 * Dialog that shows a single image and notifies the context it was created with when the image is
 * tapped. It also carries a list position that the caller reads back through getPosition.
 */
package com.melretro.cstone.yicaisg.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melretro.cstone.yicaisg.R;

/**
 * 复制QQ号的对话框
 */
public class CopyQQMessageDialog extends Dialog implements View.OnClickListener {
	private ImageView popupwindow_edit_img;
	private Context context;
	private int position;
	private OnMyDialogClickListener listener;

	public int getPosition() {
		return position;
	}

	public CopyQQMessageDialog(Context context, int theme, int position) {
		super(context, theme);
		this.context = context;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image view exists only after this setContentView, so its click listener is attached
		// here rather than in the constructor.
		setContentView(R.layout.popupwindow_edit);
		popupwindow_edit_img = (ImageView) findViewById(R.id.popupwindow_edit_img);
		popupwindow_edit_img.setOnClickListener(this);
	}

	public interface OnMyDialogClickListener {
		public void onMyDialogClick();
	}

	@Override
	public void onClick(View v) {
		// The context must implement OnMyDialogClickListener, otherwise this cast throws
		// ClassCastException on the first tap.
		listener = (OnMyDialogClickListener) context;
		listener.onMyDialogClick();
	}

}
