/*
 * Turns a JSON array of keyword objects into HotSearchBean entries, copying only the "name" field.
 * An element with a missing or null name still yields a bean with no name, so the output size
 * always equals the input size.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.HotSearchBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPopularSearchKeywordsListFactory {
    public static ArrayList<HotSearchBean> creatFromJsonArr(JSONArray jsonArr)throws JSONException{
        ArrayList<HotSearchBean>allList=new ArrayList<>();
            for(int i=0;i<jsonArr.length();i++){
                JSONObject all=jsonArr.getJSONObject(i);
                HotSearchBean bean=new HotSearchBean();
                if(!all.isNull("name")){
                    bean.setName(all.getString("name"));
                }
                allList.add(bean);
            }
        return allList;
    }
}
