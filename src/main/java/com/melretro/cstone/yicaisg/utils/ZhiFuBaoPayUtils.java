/*
 * Runs one Alipay payment for an order built from the constructor's values and reports the
 * outcome. pay builds the order string on the calling thread. It then calls PayTask.pay, which
 * returns only when the payment ends, on a new background thread, and posts the returned string to
 * the activity's UI thread. There getResultStatus pulls out the status. Status 9000 calls the
 * success listener; every other status only shows a toast.
 */
package com.melretro.cstone.yicaisg.utils;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: PayTask runs off the main thread; its result string
 * "resultStatus={9000};memo={..};result={..}" is read on the main thread.
 */
public class ZhiFuBaoPayUtils {

    // placeholders, not a real merchant account
    private static final String PARTNER = "placeholder-partner";
    private static final String SELLER = "placeholder-seller";

    /**
     * Typed as Activity because PayTask takes it and runOnUiThread posts the result back; the
     * listener is therefore called on the UI thread.
     */
    private Activity context;
    private String subject;
    private String body;
    private String price;
    private String outTradeNo;
    private OnPaySuccessListener listener;

    public interface OnPaySuccessListener {
        void onPaySuccess();
    }

    public ZhiFuBaoPayUtils(Activity context, String subject, String body, String price,
            String outTradeNo, OnPaySuccessListener listener) {
        this.context = context;
        this.subject = subject;
        this.body = body;
        this.price = price;
        this.outTradeNo = outTradeNo;
        this.listener = listener;
    }

    public void pay() {
        final String orderInfo = getOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(context);
                final String result = payTask.pay(orderInfo, true);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onResult shows Toasts and calls the listener, so it runs on the UI
                        // thread.
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(String result) {
        String status = getResultStatus(result);
        // The literal on the left makes a null status, when no resultStatus part is found, fall
        // through to the failure toast instead of throwing.
        if ("9000".equals(status)) {
            listener.onPaySuccess();
        } else if ("8000".equals(status)) {
            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else if ("6001".equals(status)) {
            Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits on ';' and returns the text between "resultStatus={" and the closing brace, e.g.
     * "resultStatus={6001};memo={};result={}" gives "6001". It returns null for a null result or
     * when no part matches exactly, such as a part with leading spaces.
     */
    private String getResultStatus(String result) {
        String prefix = "resultStatus={";
        if (result != null) {
            for (String part : result.split(";")) {
                if (part.startsWith(prefix) && part.endsWith("}")) {
                    return part.substring(prefix.length(), part.length() - 1);
                }
            }
        }
        return null;
    }

    /**
     * 订单信息
     */
    private String getOrderInfo() {
        // Fields are written as key="value" pairs joined by &, e.g. &total_fee="0.01"; price is
        // inserted as given, so its format is up to the caller.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(outTradeNo).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(body).append("\"");
        sb.append("&total_fee=\"").append(price).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        return sb.toString();
    }
}
