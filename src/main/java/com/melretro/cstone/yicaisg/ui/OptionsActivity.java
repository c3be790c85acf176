/*
 * Settings screen: shows the local cache size and links to change password, VIP and about pages.
 * It can also clear the cache and log out. Logging out starts the chat-service logout, whose
 * result is only logged, and the server logout. Once the server logout succeeds it deletes the
 * stored user, opens the login page and finishes. The activity is added to appManager on creation,
 * and Back closes it through appManager.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.ExitLoginTask;
import com.melretro.cstone.yicaisg.utils.DataCleanManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class OptionsActivity extends BaseFunctionActivity {
	/**
	 * Typed as this class so that the logout callback can call dissmissDialog.
	 */
	private OptionsActivity context;
	private RelativeLayout vip;
	private RelativeLayout about;
	private RelativeLayout options_exit_RL;
	private RelativeLayout options_ChangePassword_RL;
	private RelativeLayout options_CleanUpLocalCache_RL;
	private TextView options_CleanUpLocalCache_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将activity存入堆栈
		appManager.addActivity(this);
	}


	@Override
	protected void initView() {
		context=this;
		BaseSetContentView(R.layout.options);
		setBaseTitle("设置");
		// Nothing loads here, so the spinner is hidden.
		progressbar.setVisibility(View.GONE);
		vip=$(R.id.options_vip_konw);
		about=$(R.id.options_about);
		options_ChangePassword_RL=$(R.id.options_ChangePassword_RL);
		options_CleanUpLocalCache_text=$(R.id.options_CleanUpLocalCache_text);
		options_CleanUpLocalCache_RL=$(R.id.options_CleanUpLocalCache_RL);
		options_exit_RL=$(R.id.options_exit_RL);
	}

	@Override
	protected void initEvent() {
		// If measuring fails, the label keeps its layout text and the click listeners below are
		// still attached.
		try {
			DataCleanManager cleanMan=new DataCleanManager();
			String cacheSize=cleanMan.getTotalCacheSize(context);
			Log.d("cacheSize", cacheSize+"---------");
			options_CleanUpLocalCache_text.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		options_ChangePassword_RL.setOnClickListener(this);
		options_CleanUpLocalCache_RL.setOnClickListener(this);
		options_exit_RL.setOnClickListener(this);
		vip.setOnClickListener(this);
		about.setOnClickListener(this);
		// Tapping the spinner hides it.
		progressbar.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Closes through appManager, which received this activity in onCreate.
			appManager.finishActivity();
			break;
		case R.id.progressbar:
			progressbar.setVisibility(View.GONE);
			break;
		case R.id.options_ChangePassword_RL:
			startActivity(new Intent(context,ChangePasswordActivity.class));
			break;
		case R.id.options_CleanUpLocalCache_RL:
			new DataCleanManager().clearAllCache(context);
			// The label is set directly instead of measuring the size again.
			options_CleanUpLocalCache_text.setText("0k");
			Toast.makeText(context, "清理成功..", Toast.LENGTH_SHORT).show();
			break;
		case R.id.options_vip_konw:
			startActivity(new Intent(this,VipActivity.class));
			break;
		case R.id.options_about:
			startActivity(new Intent(this,AboutActivity.class));
			break;
		case R.id.options_exit_RL:
				// Dismissed in the server logout callback.
				showProgressDialog("退出中,请稍候...");
				
				// The chat logout runs without being awaited, so the server logout goes ahead
				// whatever its result.
				loginOut();
				ExitLoginTask exitLoginTask=new ExitLoginTask(context,detailInfo.getTokeyn(),"","",new ExitLoginTask.CreateMediaListener(){

					@Override
					public void doSuccess() {
						context.dissmissDialog();
						// The stored user is deleted only after the server reports success.
						sp.DeleteUser();
						startActivity(new Intent(context,LoginPageActivity.class));
						finish();
					}
				});
				exitLoginTask.execute();
				break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * 环信登出
	 */
	public void loginOut(){
		// Every outcome is only logged; nothing in the screen changes.
		EMChatManager.getInstance().logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
				Log.i("tag", "退出环信账号成功!");
			}
			
			@Override
			public void onProgress(int progress, String status) {
				Log.i("tag", "正在退出环信账号请稍等!");
			}
			
			@Override
			public void onError(int code, String message) {
				Log.i("tag", "退出环信账号失败!");
			}
		});
	}
	
}
