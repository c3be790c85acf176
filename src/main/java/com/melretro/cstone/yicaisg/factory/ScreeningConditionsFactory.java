/*
 * Turns a JSON array of filter conditions into ScreeningConditionsBean objects in input order.
 * Each bean holds a numeric category plus a name string and a value string.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.ScreeningConditionsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选条件
 */
public class ScreeningConditionsFactory {
    public static ArrayList<ScreeningConditionsBean> createFromJsonArr(JSONArray jsonArr) throws JSONException {
        ArrayList<ScreeningConditionsBean> allList = new ArrayList<ScreeningConditionsBean>();
        for(int i = 0; i < jsonArr.length(); i++){
            JSONObject all = jsonArr.getJSONObject(i);
            ScreeningConditionsBean bean = new ScreeningConditionsBean();

            // category is read with getInt, so a non-numeric value throws JSONException and the
            // caller receives no list at all.
            if(!all.isNull("category")) bean.setCategory(all.getInt("category"));
            if(!all.isNull("name")) bean.setName(all.getString("name"));
            if(!all.isNull("value")) bean.setValue(all.getString("value"));
            allList.add(bean);
        }
        return allList;
    }

}
