/*
 * Static help screen that shows the game_help layout, with only the back button wired.
 */
package com.melretro.cstone.yicaisg.ui;

import android.os.Bundle;
import android.view.View;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

public class GameHelpActivity extends BaseFunctionActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initView()
	{
		BaseSetContentView(R.layout.game_help);
		setBaseTitle("游戏说明");
		// Nothing loads on this screen, so the loading indicator is hidden at once.
		progressbar.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent()
	{
		back.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			// Closing goes through appManager.finishActivity instead of calling finish directly.
			appManager.finishActivity();
			break;
		}
	}

}
