/*
 * Shows the VIP information layout with a back area that closes the screen.
 */
package com.melretro.cstone.yicaisg.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

public class VipActivity extends BaseFunctionActivity {

	private RelativeLayout rl;
	@Override
	protected void initView() {
		setContentView(R.layout.vip_know_activity);
	}
	@Override
	protected void initEvent() {
		// The lookup depends on initView having already set the layout; otherwise findViewById
		// finds no back area.
		rl= (RelativeLayout) findViewById(R.id.vip_rl_back);
		rl.setOnClickListener(this);
	}
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.vip_rl_back:
			finish();
			break;

		}
	}

}
