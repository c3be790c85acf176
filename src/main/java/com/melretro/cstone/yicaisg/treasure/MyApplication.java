/*
 * Holds app-wide state for the treasure screens: a static login flag, the application context
 * stored when the platform runs onCreate, and factories for HTTP and image-loading helpers.
 * getHttpUtils reuses one client per instance, while getBitmapUtils builds a newly configured
 * image loader on every call.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.pojo.Constant;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

public class MyApplication extends Data {
public static boolean isLogin=false;
private static MyApplication myApp;
private HttpUtils httpUtils;
private BitmapUtils bitmapUtils;
public static Context context;
/**
 * myApp is only assigned here, by constructing a new object on the first call, and never in
 * onCreate.
 */
public static MyApplication getMyApp(){
	if(myApp==null){
		myApp = new MyApplication();
	}
	return myApp;
}
@Override
public void onCreate() {
	super.onCreate();
	context = this.getApplicationContext();
}

public HttpUtils getHttpUtils(){
	if(httpUtils==null){
		// Created lazily on the first request, and later calls on the same instance return this
		// one client.
		httpUtils=new HttpUtils(8000);
	}
	return httpUtils;
}

public BitmapUtils getBitmapUtils(Context c){
	// Replaces any earlier loader on each call, with its disk cache under Constant.imgCachePath.
	this.bitmapUtils = new BitmapUtils(c, Constant.imgCachePath);
	this.bitmapUtils.configThreadPoolSize(3);
    this.bitmapUtils.configDiskCacheEnabled(true);
    this.bitmapUtils.configMemoryCacheEnabled(true);// 设置可以缓存
    // Caps decoded bitmaps at the screen size of the given context.
    this.bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(c.getApplicationContext()));
    this.bitmapUtils.configDefaultImageLoadAnimation(AnimationUtils.loadAnimation(c, R.anim.fade_in));
    this.bitmapUtils.configDefaultLoadingImage(R.drawable.default_image);
    this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_image);
    this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
    return bitmapUtils;
}
}
