/*
 * WebView client that intercepts every navigation. When the URL contains one fixed local-scheme
 * string, it reports success to the listener given at construction.
 */
package com.melretro.cstone.yicaisg.weight;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 需要监听H5页面获取数据成功的回调
 */
public class MyWebView extends WebViewClient {
	private OnH5SuccessListener listener ;
	
	public MyWebView(){
		super() ;
	}
	public MyWebView(OnH5SuccessListener listener){
		super() ;
		this.listener = listener ;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d("boolean", parseScheme(url) + "");
		if (parseScheme(url))
			listener.doSuccess();
		// Returning true means the WebView never loads any URL itself, whether it matches or not.
		return true;
	}

	public boolean parseScheme(String url) {
		if (url.contains("local://get.articlelist.byauthor?id=4")) {
			return true;
		}
		return false;
	}
	/**
	 * 请求H5页面获取数据成功后的回调接口
	 */
	public static interface OnH5SuccessListener{
		/**
		 * 成功获取
		 */
		public void doSuccess() ;
	}

}
