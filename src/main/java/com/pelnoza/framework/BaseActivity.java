/*
 * Abstract base activity that calls each abstract hook right after the matching superclass
 * lifecycle method (create, resume, pause, destroy), and adds a back handler and one progress
 * dialog.
 */
package com.pelnoza.framework;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melretro.cstone.yicaisg.R;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Holds only the most recent dialog; each showProgressDialog call makes a new one and
	 * overwrites this, so dissmissDialog dismisses just that one and does nothing before the first
	 * show.
	 */
	private ProgressDialog  waitingDialog;
	
	public abstract void doOnCreate(Bundle savedInstanceState);
	public abstract void doOnResume();
	public abstract void doOnPause();
	public abstract void doOnDestory();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		doOnCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	protected void initCommonHeader(String title) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		doOnResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		doOnDestory();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		doOnPause();
	}
	
	 public void doBack(View view){  
			 this.onBackPressed();
		}
	 

	
	 public void showProgressDialog(String msg){
		 waitingDialog = new ProgressDialog(this);
		 waitingDialog.setIcon(R.drawable.ico);
		 waitingDialog.setMessage(msg);
		 waitingDialog.show();
	 }

	 public void dissmissDialog(){
		 if(waitingDialog != null){
			 waitingDialog.dismiss();
		 }
	 }

}
