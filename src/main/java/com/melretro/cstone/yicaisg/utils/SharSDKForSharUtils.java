/*
 * Opens the ShareSDK one-key share panel for a title, text, link and image URL, with SSO
 * authorization turned off.
 */
package com.melretro.cstone.yicaisg.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 一键分享
 */
public class SharSDKForSharUtils {

    /**
     * A new OnekeyShare is made per call, so no settings carry over between shares.
     */
    public static void shar(Context context, String title, String text, String url, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        // 启动分享GUI
        oks.show(context);
    }
}
