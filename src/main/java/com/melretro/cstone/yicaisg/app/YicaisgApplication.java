/*
 * Keeps a static reference to the running application and stores the selected store id, store
 * name, phone and password in a private shared preference file, while the project id lives only in
 * memory. Each getter opens the same preference file and returns 0 or an empty string when nothing
 * was saved.
 */
package com.melretro.cstone.yicaisg.app;

import android.content.SharedPreferences;

import com.pelnoza.framework.BaseApplication;
import com.pelnoza.framework.constants.Constants;

public class YicaisgApplication extends BaseApplication {
    /**
     * Set in onCreate, so both static getters return null before the application has been created.
     */
    private static YicaisgApplication instance;
    //项目id
    private int projectId;

    /**
     * Returns the same object as getApp, typed as BaseApplication.
     */
    public static BaseApplication getInstance() {
        return getApp();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static YicaisgApplication getApp() {
        return instance;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    //当前选中的店铺id
    public void setStoreId(int storeId) {
        SharedPreferences appPref = getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and every setter below does the same.
        appPref.edit().putInt("preference_store_id", storeId).commit();
    }

    public int
    getStoreId() {
        SharedPreferences appPref = getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
        return appPref.getInt("preference_store_id", 0);
    }

    //当前选中的店铺name
    public void setStoreName(String shopName) {
        SharedPreferences appPref = getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
        appPref.edit().putString("preference_store_name", shopName).commit();
    }

    public String getStoreName() {
        SharedPreferences appPref = getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
        return appPref.getString("preference_store_name", "");
    }

    //手机号
    public void setPhone(String phone) {
        SharedPreferences appPref = getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
        appPref.edit().putString("preference_phone", phone).commit();
    }

    public String getPhone() {
        SharedPreferences appPref = getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
        return appPref.getString("preference_phone", "");
    }

    //密码
    public void setPassword(String password) {
        SharedPreferences appPref = getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
        appPref.edit().putString("preference_password", password).commit();
    }

    public String getPassword() {
        SharedPreferences appPref = getSharedPreferences(Constants.APPLICATION, MODE_PRIVATE);
        return appPref.getString("preference_password", "");
    }
}
