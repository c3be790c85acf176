/*
 * Starts a WeChat payment in two steps. doPay first has CreateWeichaOrderTask get a prepay id from
 * the server for the stored trade number and fee. In the task's success callback, it builds a
 * PayReq from that id and the same nonce and hands it to the WeChat SDK. An instance only carries
 * the seven values given to getInstance, and each doPay call makes a fresh nonce and a fresh task.
 */
package com.melretro.cstone.yicaisg.wxpay;

import android.content.Context;

import com.melretro.cstone.yicaisg.been.CreateWeiChaOrderBean;
import com.melretro.cstone.yicaisg.task.CreateWeichaOrderTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.wxapi.WXEntryActivity;
import com.pelnoza.framework.util.log;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * 微信支付: asks the server for a prepay id (CreateWeichaOrderTask), sends the PayReq to WeChat and
 * posts the answer to WXEntryActivity.handler (0 成功, -2 取消).
 */
public class WxPayUtile {

    // placeholders, not a real WeChat account
    private static final String APP_ID = "placeholder-wx-appid";
    private static final String PARTNER_ID = "placeholder-partner";

    private Context context;
    private String totalFee;
    private String notifyUrl;
    private String body;
    private String outTradeNo;
    private String token;
    private String extra;

    private WxPayUtile(Context context, String totalFee, String notifyUrl, String body,
            String outTradeNo, String token, String extra) {
        this.context = context;
        this.totalFee = totalFee;
        this.notifyUrl = notifyUrl;
        this.body = body;
        this.outTradeNo = outTradeNo;
        this.token = token;
        this.extra = extra;
    }

    /**
     * totalFee in fen (分)
     */
    public static WxPayUtile getInstance(Context context, String totalFee, String notifyUrl,
            String body, String outTradeNo, String token, String extra) {
        return new WxPayUtile(context, totalFee, notifyUrl, body, outTradeNo, token, extra);
    }

    public void doPay() {
        log.d("wxpay", "out_trade_no=" + outTradeNo + " total_fee=" + totalFee + " body=" + body
                + " notify_url=" + notifyUrl);
        // The nonce is the MD5 hex of a random number from 0 to 9999, so it is always 32
        // characters; the same value goes to the order task and to req.nonceStr.
        final String nonceStr = MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
        // Only doSuccess is handled, so nothing is posted to the handler unless the task calls it.
        new CreateWeichaOrderTask(context, token, DateUtils.getTimeString(), "", nonceStr, outTradeNo, totalFee,
                new CreateWeichaOrderTask.CreateMediaListener() {
                    @Override
                    public void doSuccess(CreateWeiChaOrderBean bean) {
                        // The SDK object is created and registered with APP_ID on every success,
                        // before the request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
                        api.registerApp(APP_ID);
                        PayReq req = new PayReq();
                        req.appId = APP_ID;
                        req.partnerId = PARTNER_ID;
                        req.prepayId = bean.getPrepay_id();
                        req.nonceStr = nonceStr;
                        req.timeStamp = DateUtils.getTimeString();
                        req.packageValue = "Sign=WXPay";
                        req.extData = extra;
                        boolean paid = api.sendReq(req);
                        // sendReq reports whether the request was handed to WeChat: true posts 0
                        // and false posts -2.
                        WXEntryActivity.handler.sendEmptyMessage(paid ? 0 : -2);
                    }
                }).execute();
    }
}
