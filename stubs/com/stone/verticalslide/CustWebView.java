// Stand-in for the verticalslide detail-page library (com.stone.verticalslide.CustWebView): the
// product detail page's WebView. The app only loads urls into it and sets its WebViewClient, so it
// is a plain WebView that can be inflated from a layout.
package com.stone.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustWebView extends WebView {

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
