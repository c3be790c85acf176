package com.melretro.cstone.yicaisg.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 验证码倒计时: while counting the click view is disabled and the text shows "N秒"; at the end
 * the text is finishText and the view is enabled again.
 */
public class TimeCountUtil extends CountDownTimer {

    private View clickView;
    private TextView textView;
    private String finishText;

    public TimeCountUtil(long millisInFuture, long countDownInterval, View clickView,
            TextView textView, String finishText) {
        super(millisInFuture, countDownInterval);
        this.clickView = clickView;
        this.textView = textView;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        clickView.setEnabled(false);
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        textView.setText(finishText);
        clickView.setEnabled(true);
    }
}
