/*
 * Loading dialog that shows a message next to a frame animation. The animation is taken from the
 * given resource set as the image background. It is kept only when that background is an
 * AnimationDrawable, and it is started in onStart and stopped in onStop, so it runs only while the
 * dialog is showing.
 */
package com.melretro.cstone.yicaisg.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;

/**
 * 加载中对话框: 帧动画 + 提示文字
 */
public class CustomDialog extends Dialog {
	private AnimationDrawable animation;

	/**
	 * @param msg       提示文字
	 * @param animResId 帧动画(animation-list)资源, 作为 loadingIv 的背景
	 */
	public CustomDialog(Context context, String msg, int animResId) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.loading_dialog);
		ImageView loadingIv = (ImageView) findViewById(R.id.loadingIv);
		TextView loadingTv = (TextView) findViewById(R.id.loadingTv);
		loadingTv.setText(msg);
		loadingIv.setBackgroundResource(animResId);
		Drawable bg = loadingIv.getBackground();
		// Any other drawable stays a still background; animation remains null, which both
		// lifecycle methods check.
		if (bg instanceof AnimationDrawable) {
			animation = (AnimationDrawable) bg;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (animation != null) {
			animation.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (animation != null) {
			animation.stop();
		}
	}
}
