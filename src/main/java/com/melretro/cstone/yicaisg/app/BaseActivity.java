/*
 * Supplies a shared header-and-content frame for screens. onCreate inflates a common layout, looks
 * up the header widgets, registers the activity with AppManager and loads the stored user, then
 * calls the subclass hooks initView and initEvent in that order. This activity is the click
 * listener, so every click it receives is forwarded to widgetClick. Subclasses also get tag-based
 * logging, toasts, a typed view lookup and one tracked progress dialog. The lifecycle overrides
 * report pause and resume to MobclickAgent and log each transition.
 */
package com.melretro.cstone.yicaisg.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.utils.AppManager;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化监听器
     */
    protected abstract void initEvent();

    /**
     * Receives every click delivered through onClick, because this activity is the
     * View.OnClickListener.
     */
    protected abstract void widgetClick(View v);

    protected ImageView backImg;
    protected LinearLayout back;
    protected ProgressBar progressbar;
    protected TextView title, functionView;
    protected RelativeLayout function, baseActivityHead, baseTitle;
    protected LinearLayout llcontent;
    /**
     * Holds only the most recently created dialog, since each show call replaces it, so
     * dissmissDialog closes that last one.
     */
    private ProgressDialog waitingDialog;
    protected SharedPreUtil sp;
    protected DetailInfo detailInfo;
    protected Data data = null;//application上下文
    protected ImageView functionView2;

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before BaseInitHeader runs, because the header lookups
        // search this layout and would return null otherwise.
        setContentView(R.layout.baseactivity_layout);
        BaseInitHeader();
        // The application object must be a Data instance, or this cast throws ClassCastException.
        data = (Data) getApplication();
        AppManager.getAppManager().addActivity(BaseActivity.this);
        // Initialisation comes before getInstance so the preference helper is ready when the
        // stored user is read on the next line.
        SharedPreUtil.initSharedPreference(getContext());
        sp = SharedPreUtil.getInstance();
        detailInfo = sp.getUser();
        // The subclass hooks run last, after the header widgets, data, sp and detailInfo are set,
        // so they may use all of them.
        initView();
        initEvent();
    }

    /**
     * 初始化公用头部控件
     */
    private void BaseInitHeader() {
        back = $(R.id.back); //返回按钮
        backImg = $(R.id.backImg);
        title = $(R.id.title); //标题
        functionView = $(R.id.functionView); //右上角功能按钮
        function = $(R.id.function);
        progressbar = $(R.id.progressbar);
        baseTitle = $(R.id.baseTitle);
        functionView2 = $(R.id.functionView2);
        baseActivityHead = $(R.id.baseactivity_head);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * 打印错误日志
     *
     * @param object
     */
    protected void logE(Object object) {
        log(object, "e");
    }

    /**
     * 打印Debug日志
     *
     * @param object
     */
    protected void logD(Object object) {
        log(object, "d");
    }

    /**
     * 打印Info日志
     *
     * @param object
     */
    protected void logI(Object object) {
        log(object, "i");
    }


    /**
     * 按级别打印日志，Debug级别不输出
     */
    private void log(Object object, String label) {
        // For the e and i labels only String and Integer values are printed, and any other object
        // type is skipped.
        if ("e".equals(label)) {
            if (object instanceof String) {
                Log.e("tag", "-------  " + object + "  -------");
            } else if (object instanceof Integer) {
                Log.e("tag", "-------  " + object + "  -------");
            }
        } else if ("d".equals(label)) {

        } else if ("i".equals(label)) {
            if (object instanceof String) {
                Log.i("tag", "-------  " + object + "  -------");
            } else if (object instanceof Integer) {
                Log.i("tag", "-------  " + object + "  -------");
            }
        }
    }

    /**
     * 显示Toast消息通知
     *
     * @param context
     * @param text
     */
    protected void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * findviewById
     *
     * @param viewId
     * @return
     */
    protected <T extends View> T $(int viewId) {
        // The cast is unchecked, so asking for the wrong T fails with ClassCastException where the
        // result is assigned, and an id not in the layout yields null.
        return (T) super.findViewById(viewId);
    }

    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog() {
        setProgressDialog("");
    }

    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog(boolean flag) {
        setProgressDialog("", flag);
    }

    /**
     * 显示进度条对话框
     *
     * @param msg
     */
    protected void showProgressDialog(String msg) {
        setProgressDialog(msg);
    }

    /**
     * 显示进度条对话框
     *
     * @param msg
     */
    protected void showProgressDialog(String msg, boolean flag) {
        setProgressDialog(msg, flag);
    }

    /**
     * 进度icon
     *
     * @param msg
     */
    private void setProgressDialog(String msg) {
        waitingDialog = new ProgressDialog(BaseActivity.this);
        waitingDialog.setIcon(R.drawable.ico);
        // An empty msg falls back to the default wait text; null is not equal to "" and is passed
        // to setMessage as it is.
        if ("".equals(msg)) {
            waitingDialog.setMessage("请稍候......");
        } else {
            waitingDialog.setMessage(msg);
        }
        // This one-argument form always lets the user cancel the dialog, while the overload below
        // takes cancelability from flag.
        waitingDialog.setCancelable(true);
        waitingDialog.show();
    }

    /**
     * 进度icon
     *
     * @param msg
     */
    private void setProgressDialog(String msg, boolean flag) {
        waitingDialog = new ProgressDialog(BaseActivity.this);
        waitingDialog.setIcon(R.drawable.ico);
        if ("".equals(msg)) {
            waitingDialog.setMessage("请稍候......");
        } else {
            waitingDialog.setMessage(msg);
        }
        waitingDialog.setCancelable(flag);
        waitingDialog.show();
    }

    /**
     * 关闭进度条对话框
     */
    protected void dissmissDialog() {
        // Guards the case where no dialog has been shown yet.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call in onResume, so each screen reports both
        // sides of its visible period.
        MobclickAgent.onPause(this);
        log.i("tag", AppManager.getAppManager().currentActivity() +
                "---------------onPause---------------------");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log.i("tag", AppManager.getAppManager().currentActivity() +
                "---------------onRestart---------------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        log.i("tag", AppManager.getAppManager().currentActivity() +
                "---------------onResume---------------------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.i("tag", AppManager.getAppManager().currentActivity() +
                "---------------onDestroy---------------------");
        // Undoes the addActivity registration made in onCreate.
        AppManager.getAppManager().finishActivity(BaseActivity.this);
    }
}
