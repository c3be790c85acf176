/*
 * Reads registration data from a single JSON object and wraps the resulting RegisterBean in a
 * list. When no exception is thrown, that list has exactly one element.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.RegisterBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *注册
 */
public class RegisterFactory {
    /**
     * Reads a single object, not an array: one bean, each present key in its own field.
     */
    public static ArrayList<RegisterBean> createFromJsonArr(JSONObject data) throws JSONException {
        ArrayList<RegisterBean> allList = new ArrayList<RegisterBean>();
        RegisterBean bean = new RegisterBean();
            // Every field is optional: an absent or null key leaves that field unset. An empty
            // object therefore still produces one bean with nothing filled in.
            if(!data.isNull("token")) bean.setToken(data.getString("token"));
            if(!data.isNull("name")) bean.setName(data.getString("name"));
            if(!data.isNull("nickname")) bean.setNickname(data.getString("nickname"));
            if(!data.isNull("token")) bean.setToken(data.getString("token"));
            if(!data.isNull("avatar")) bean.setAvatar(data.getString("avatar"));
            if(!data.isNull("mobile")) bean.setMobile(data.getString("mobile"));
            if(!data.isNull("email")) bean.setEmail(data.getString("email"));
            // credit and level are kept as strings, matching the login parser.
            if(!data.isNull("credit")) bean.setCredit(data.getString("credit"));
            if(!data.isNull("level")) bean.setLevel(data.getString("level"));
        allList.add(bean);
        return allList;
    }
}
