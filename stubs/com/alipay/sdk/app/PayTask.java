// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): there is no Alipay app or server, so
// pay() always answers unpaid, "resultStatus={6001}" (cancelled). Only test code may set
// answerPaid, then pay() answers "resultStatus={9000}" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static boolean answerPaid = false;

    private Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
