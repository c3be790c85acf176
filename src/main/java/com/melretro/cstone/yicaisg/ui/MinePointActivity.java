/*
 * Shows the user's points page in a WebView. initView builds the page address from the stored
 * token and a time string, then init shows a loading dialog, loads the page in single-column
 * layout and dismisses the dialog when a page finishes. The screen has no click handling of its
 * own.
 */
package com.melretro.cstone.yicaisg.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.weight.CustomDialog;

/**
 * 我的积分 webview
 */
public class MinePointActivity extends BaseFunctionActivity {
	private WebView wb;
	private String url = "";
	private CustomDialog dialog;

	@Override
	protected void initView() {
		setContentView(R.layout.mine_point);
		// Token and time string are read once, when the url is built, and are not refreshed for
		// later loads.
		url = "http://members.shop.example/view/view.credit.php?token=" + detailInfo.getTokeyn()
				+ "&timestamp=" + DateUtils.getTimeString() + "&sign=";
		init();
	}

	public void init() {
		wb = $(R.id.wb_mine_point);
		dialog = new CustomDialog(this, "正在加载中...", R.anim.frame);
		dialog.show();
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wb.loadUrl(url);
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void widgetClick(View v) {

	}
}
