package com.melretro.cstone.yicaisg.view;

import android.view.View;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

/**
 * Stand-in for the treasure-hunt game (寻宝), which is not rebuilt: a plain screen with the
 * title "寻宝" and a back button, so that GameFragment can open it.
 */
public class SeekingTreasureActivity extends BaseFunctionActivity {

	@Override
	protected void initView() {
		BaseSetContentView(R.layout.seeking_treasures);
		setBaseTitle("寻宝");
		progressbar.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
