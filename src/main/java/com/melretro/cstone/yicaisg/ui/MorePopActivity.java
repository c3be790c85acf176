/*
 * Displays the more_popupwindow layout as a window without a title, with no views bound and no
 * click handling.
 */
package com.melretro.cstone.yicaisg.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

/**
 * 侧边栏 更多 -- popupwindow
 * 
 */
public class MorePopActivity extends BaseFunctionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_popupwindow);
	}
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initEvent() {
		
	}

	@Override
	protected void widgetClick(View v) {
		
	}

	
	
}
