/*
 * Base screen for the treasure pages. It leaves the view and event hooks empty for subclasses to
 * fill, and gives them shared helpers for navigation, info logging, short toasts and the one-click
 * share panel.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

public class BaseActivity extends BaseFunctionActivity {
	private String TAG="tag";
	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void widgetClick(View paramView) {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	//页面跳转
	protected void skipActivityTo(Class<? extends Activity> toActivity,Bundle extras){
		Intent intent = new Intent();
		intent.setClass(this, toActivity);
		// Extras are optional, so a null bundle starts the target activity with no extras
		// attached.
		if(extras!=null){
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	//调试信息
	protected void showLog(String msg){
		Log.i(TAG, msg);
	}
	//吐丝
	protected void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
    
/**
 * Every setting on the share panel is applied before show(this) opens it over this activity, using
 * a fixed title, link text and image.
 */
public void share(){
    //一键分享
    OnekeyShare one = new OnekeyShare();
    one.disableSSOWhenAuthorize();
    one.setTitle("宝石网");
    one.setText("http://www.gemshop.example/");
    one.setImageUrl("http://www.duba.com/static/images/public/20151020/aae96b4e7f5fc4806d4c014aa5eaabdd.jpg");
    one.show(this);
}
}
