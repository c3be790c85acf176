/*
 * Splash screen that plays a video bundled with the app, then opens BottomActivity and closes
 * itself. A touch on the video skips ahead. The same end step, onVideoLoadEnd, runs from both the
 * video's completion callback and onTouch.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.umeng.analytics.MobclickAgent;

public class LoadActivity extends BaseFunctionActivity implements
		View.OnTouchListener {
	private VideoView vv;
	private Context context;
	private String uri;
	private boolean isShowLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records an open_app analytics event each time this screen is created.
		MobclickAgent.onEvent(context, "open_app");
		MobclickAgent.setDebugMode(false);
	}

	@Override
	protected void initView() {
		context = this;
		setContentView(R.layout.loading);
		if (isShowLoad) {
			showLoad();
		} else {
			toActivity();
			appManager.finishActivity();
		}

	}

	private void showLoad() {
		vv = $(R.id.videoView);
		// The URI addresses a resource packaged with this app by its numeric id.
		uri = "android.resource://" + getPackageName()
				+ "/2131034112";
		vv.setVideoURI(Uri.parse(uri));
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onVideoLoadEnd();
			}
		});
		vv.start();
	}

	private void onVideoLoadEnd() {
		try {
			if (detailInfo.isLogin()) {
				toActivity();
			} else {
				toActivity();
			}
			// finish() removes the splash, so going back from BottomActivity does not return to
			// it.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void toActivity() {
		Intent intent = new Intent(context, BottomActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			// The Home key ends the whole process instead of only leaving this screen.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initEvent() {
		// vv is only assigned in showLoad, so this relies on initView having taken the isShowLoad
		// path first.
		vv.setOnTouchListener(this);
	}

	@Override
	protected void widgetClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the video skips the rest of it, once per tap (down and up). Returning true
		// consumes the event.
		if (!isFinishing()) {
			// The isFinishing check stops later events of the same gesture from opening
			// BottomActivity again after finish() has run.
			onVideoLoadEnd();
		}
		return true;
	}
}
