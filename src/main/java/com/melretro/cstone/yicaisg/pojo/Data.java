/*
 * Application subclass that stores itself in a static field when created, so every screen reaches
 * one shared object through getApp and hands values such as screen size, coupons, addresses,
 * purchase mode and a refresh flag to the next screen. These values live only in memory and are
 * gone when the process ends.
 */
package com.melretro.cstone.yicaisg.pojo;

import com.easemob.chat.EMChat;
import com.melretro.cstone.yicaisg.app.YicaisgApplication;
import com.melretro.cstone.yicaisg.been.OrderGiftsCouponsAndCanBeIntegratedBean;
import com.melretro.cstone.yicaisg.been.ReceivingAddressBean;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Application: 屏幕宽高 and the data screens hand to each other.
 */
public class Data extends YicaisgApplication {

    private static Data instance;

    private int screenWeight;
    private int screenHeight;
    // 确认订单可用的优惠券
    private ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.card_list> cardList;
    // 收货地址列表
    private List<ReceivingAddressBean> addressList;
    // 确认订单的购买方式, -1 = none
    private int tempClassType = -1;
    // 寻宝首页是否需要刷新
    private boolean refresh;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs getApp returns null, so nothing may call it before
        // Application.onCreate; assigning it ahead of the later setup calls means getApp already
        // works if they use it.
        instance = this;
        SharedPreUtil.initSharedPreference(this);
        // 环信初始化
        EMChat.getInstance().init(this);
    }

    public static Data getApp() {
        return instance;
    }

    public int getScreenWeight() {
        return screenWeight;
    }

    public void setScreenWeight(int screenWeight) {
        this.screenWeight = screenWeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.card_list> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.card_list> cardList) {
        this.cardList = cardList;
    }

    public List<ReceivingAddressBean> getAddressList() {
        return addressList;
    }

    /**
     * Accepts an ArrayList but keeps that same object as a List, so changes the caller makes to it
     * afterwards show through getAddressList.
     */
    public void setAddressList(ArrayList<ReceivingAddressBean> addressList) {
        this.addressList = addressList;
    }

    public int getTempClassType() {
        return tempClassType;
    }

    public void setTempClassType(int tempClassType) {
        this.tempClassType = tempClassType;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
