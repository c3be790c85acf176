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
     * Reads a single object, not an array. Each present key goes through setToken in turn, so the
     * last non-null key wins; e.g. "level" overrides "token".
     */
    public static ArrayList<RegisterBean> createFromJsonArr(JSONObject data) throws JSONException {
        ArrayList<RegisterBean> allList = new ArrayList<RegisterBean>();
        RegisterBean bean = new RegisterBean();
            if(!data.isNull("token")) bean.setToken(data.getString("token"));
            if(!data.isNull("name")) bean.setToken(data.getString("name"));
            if(!data.isNull("nickname")) bean.setToken(data.getString("nickname"));
            if(!data.isNull("token")) bean.setToken(data.getString("token"));
            if(!data.isNull("avatar")) bean.setToken(data.getString("avatar"));
            if(!data.isNull("mobile")) bean.setToken(data.getString("mobile"));
            if(!data.isNull("email")) bean.setToken(data.getString("email"));
            if(!data.isNull("credit")) bean.setToken(data.getString("credit"));
            if(!data.isNull("level")) bean.setToken(data.getString("level"));
        return allList;
    }
}
