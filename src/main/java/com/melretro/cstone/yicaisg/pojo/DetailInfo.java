/*
 * Serializable snapshot of the signed-in user: login flag, token, profile fields, local avatar
 * file, order confirmation json, invoice choices, and push message flags and lists. Three getters
 * create their collection on first call, so they never hand back null, even right after the object
 * is read back from storage.
 */
package com.melretro.cstone.yicaisg.pojo;

import android.graphics.Bitmap;

import com.melretro.cstone.yicaisg.been.GetMessageBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息: login state and session data, stored by SharedPreUtil (serialized).
 */
public class DetailInfo implements Serializable {

    /**
     * Stored copies are read back only while this value matches; changing it makes previously
     * saved DetailInfo objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private boolean isLogin;
    private String tokeyn;
    private String id;
    private String phone;
    // 明文密码
    private String userPwd;
    private String userName;
    private String userHeadImg;
    private String email;
    private String sex;
    private int nowSexPosition;
    // 本地头像
    private File file;
    // 图片缓存, not stored
    private transient Map<String, Bitmap> imgMap;

    // 确认订单的商品 json
    private String productListJson;
    // 发票
    private boolean selectInvoice;
    private String invoice;
    private String invoiceType;
    private int invoicePosition;
    private String invoiceStr;

    // 个推消息
    private boolean geTuiNewSystemMessage;
    private boolean geTuiNewPromotionMessage;
    /**
     * Each GetMessageBean in these lists is written along with this object, so that class must be
     * serializable for storing to succeed while a list is non-empty.
     */
    private List<GetMessageBean> geTuiSystemMsgList;
    private List<GetMessageBean> geTuiPromotionMsgList;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getTokeyn() {
        return tokeyn;
    }

    public void setTokeyn(String tokeyn) {
        this.tokeyn = tokeyn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getNowSexPosition() {
        return nowSexPosition;
    }

    public void setNowSexPosition(int nowSexPosition) {
        this.nowSexPosition = nowSexPosition;
    }

    public File getFile() {
        return file;
    }

    /**
     * Creates the map lazily so callers can put into it at once; since the map is never stored,
     * cached entries vanish when the object is reloaded.
     */
    public Map<String, Bitmap> getImgMap() {
        if (imgMap == null) {
            imgMap = new HashMap<String, Bitmap>();
        }
        return imgMap;
    }

    public String getProductListJson() {
        return productListJson;
    }

    public void setProductListJson(String productListJson) {
        this.productListJson = productListJson;
    }

    public boolean isSelectInvoice() {
        return selectInvoice;
    }

    public void setSelectInvoice(boolean selectInvoice) {
        this.selectInvoice = selectInvoice;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getInvoicePosition() {
        return invoicePosition;
    }

    public void setInvoicePosition(int invoicePosition) {
        this.invoicePosition = invoicePosition;
    }

    public String getInvoiceStr() {
        return invoiceStr;
    }

    public void setInvoiceStr(String invoiceStr) {
        this.invoiceStr = invoiceStr;
    }

    public void setGeTuiNewSystemMessage(boolean geTuiNewSystemMessage) {
        this.geTuiNewSystemMessage = geTuiNewSystemMessage;
    }

    public void setGeTuiNewPromotionMessage(boolean geTuiNewPromotionMessage) {
        this.geTuiNewPromotionMessage = geTuiNewPromotionMessage;
    }

    /**
     * Creates an empty list on first use so callers can add without a null check; the list
     * returned is this object's own, so adding to it changes this object directly.
     */
    public List<GetMessageBean> getGeTuiSystemMsgList() {
        if (geTuiSystemMsgList == null) {
            geTuiSystemMsgList = new ArrayList<GetMessageBean>();
        }
        return geTuiSystemMsgList;
    }

    public void setGeTuiSystemMsgList(List<GetMessageBean> geTuiSystemMsgList) {
        this.geTuiSystemMsgList = geTuiSystemMsgList;
    }

    /**
     * Built the same way as the system list but backed by its own field, so promotion entries are
     * held apart from system ones.
     */
    public List<GetMessageBean> getGeTuiPromotionMsgList() {
        if (geTuiPromotionMsgList == null) {
            geTuiPromotionMsgList = new ArrayList<GetMessageBean>();
        }
        return geTuiPromotionMsgList;
    }

    public void setGeTuiPromotionMsgList(List<GetMessageBean> geTuiPromotionMsgList) {
        this.geTuiPromotionMsgList = geTuiPromotionMsgList;
    }
}
