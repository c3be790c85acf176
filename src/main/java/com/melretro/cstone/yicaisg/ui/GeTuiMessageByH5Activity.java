/*
 * Shows a pushed message as a web page: the title and url come from the launching intent's extras,
 * the page loads with JavaScript enabled, and back closes the screen.
 */
package com.melretro.cstone.yicaisg.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;

/**
 * 推送消息的 H5 页面 (extras: title, url)
 */
public class GeTuiMessageByH5Activity extends BaseFunctionActivity {
	private WebView gtmbh_web;

	@Override
	protected void initView() {
		BaseSetContentView(R.layout.ge_tui_message_by_h5);
		setBaseTitle(getIntent().getStringExtra("title"));
		gtmbh_web = $(R.id.gtmbh_web);
		gtmbh_web.getSettings().setJavaScriptEnabled(true);
		// Installed before loadUrl so the finish callback is already in place for the first page;
		// when it fires, the base class's baseHeadProgressBar is called.
		gtmbh_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				baseHeadProgressBar();
			}
		});
		gtmbh_web.loadUrl(getIntent().getStringExtra("url"));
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
