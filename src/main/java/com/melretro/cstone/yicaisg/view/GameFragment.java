/*
 * Shows the game entry page with two image buttons. One opens the game help screen. The other
 * shows a progress dialog and asks the server through IsOpenGameTask whether the game is open. The
 * task callback closes the dialog, records an analytics event, and then either opens
 * SeekingTreasureActivity or shows a not-open toast.
 */
package com.melretro.cstone.yicaisg.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFragment;
import com.melretro.cstone.yicaisg.task.IsOpenGameTask;
import com.melretro.cstone.yicaisg.ui.GameHelpActivity;
import com.umeng.analytics.MobclickAgent;

public class GameFragment extends BaseFragment {
	
	private View v;

	private ImageView game_go_img,index_search_img;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing the container with attachToRoot false applies the parent's layout params without
		// attaching the view; the fragment manager attaches it later.
		v = inflater.inflate(R.layout.game, container, false);
		initView();
		return v;
	}

	private void initView() {
		game_go_img = $(v, R.id.game_go_img);
		index_search_img = $(v, R.id.index_search_img);
		game_go_img.setOnClickListener(this);
		index_search_img.setOnClickListener(this);
	}

	@Override
	protected void weightClick(View v) {
		switch (v.getId()) {
		case R.id.index_search_img:// 游戏攻略说明
			startActivity(new Intent(context, GameHelpActivity.class));
			break;
		case R.id.game_go_img:
			showProgressDialog("请稍候...");
			new IsOpenGameTask(context, detailInfo.getTokeyn(),"","",new IsOpenGameTask.CreateMediaListener(){

				@Override
				public void doSuccess(String isOpenGame) {
					dissmissDialog();
					MobclickAgent.onEvent(context, "enter_game");
					// Only the exact string "false" blocks entry. Any other answer, including
					// null, opens the game screen.
					if("false".equals(isOpenGame)){
						Toast.makeText(context, "暂不开放...", Toast.LENGTH_SHORT).show();
					}else{
						startActivity(new Intent(context, SeekingTreasureActivity.class));
					}
				}
				
			}).execute();
			
			break;
		}
	}

}
