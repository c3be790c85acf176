/*
 * Plain about screen: initView sets the layout, initEvent binds the back row to the base click
 * handler, and widgetClick closes the activity when that row is tapped.
 */
package com.melretro.cstone.yicaisg.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

public class AboutActivity extends BaseFunctionActivity {

	private RelativeLayout rl;

	@Override
	protected void initView() {
		setContentView(R.layout.about_avtivity);

	}

	@Override
	protected void initEvent() {
		rl = (RelativeLayout) findViewById(R.id.about_rl_back);

		rl.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.about_rl_back:
			finish();
			break;

			
		}

	}

}
