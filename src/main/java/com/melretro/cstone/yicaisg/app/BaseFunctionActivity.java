/*
 * Extends the base screen with a portrait lock, a device id lookup and recording of the screen
 * size into the shared Data object. It then offers helpers that inflate a layout into the
 * llcontent container and set the header title, back image, right-hand view and progress bar.
 * Because super.onCreate runs first, the subclass initView and initEvent hooks run before the
 * steps here.
 */
package com.melretro.cstone.yicaisg.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.utils.AppManager;

public abstract class BaseFunctionActivity extends BaseActivity {

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void widgetClick(View v);

    protected AppManager appManager;
    protected String ANDROID_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from secure settings once per creation; the field holds "" until then.
        ANDROID_ID = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置应用程序屏幕宽高
        data.setScreenWeight(dm.widthPixels);
        data.setScreenHeight(dm.heightPixels);
        //初始化Activity管理器
        appManager = AppManager.getAppManager();
    }

    public void BaseSetContentView(int layoutID) {
        // Each call inflates with a null parent and appends the view, so the root layout
        // parameters of the inflated file are dropped and repeated calls stack views.
        llcontent = (LinearLayout) findViewById(R.id.llcontent);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layoutID, null);
        llcontent.addView(v);
    }

    protected void setBaseTitle(String titleName) {
        title.setText(titleName);
    }

    protected void setBackImg(int backImgResId) {
        try {
            backImg.setBackgroundResource(backImgResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setBaseRightView(Object obj) {
        try {
            // An Integer sets a background resource; a String makes this cast throw
            // ClassCastException, and the catch then sets it as text. null and other types change
            // nothing.
            Integer resID = (Integer) obj;
            if (obj instanceof Integer) {
                functionView.setBackgroundResource(resID);
            }
        } catch (Exception e) {
            if (obj instanceof String) {
                functionView.setText((String) obj);
            }
        }
    }

    protected void baseHeadProgressBar() {
        // Only hides the header progress bar, which then takes no space.
        progressbar.setVisibility(View.GONE);
    }
}
