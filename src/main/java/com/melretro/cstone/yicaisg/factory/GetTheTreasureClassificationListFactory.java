/*
 * Maps a JSON array of classification entries to GetTheTreasureClassificationListBean objects,
 * copying the "name" and "value" strings when present. A null or absent key leaves that field
 * unset, but the bean is still added, so the output matches the input one-to-one.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetTheTreasureClassificationListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTheTreasureClassificationListFactory {
    public static ArrayList<GetTheTreasureClassificationListBean> creatFromJsonArr(JSONArray jsonArr)throws JSONException{
        ArrayList<GetTheTreasureClassificationListBean>allList=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            JSONObject all=jsonArr.getJSONObject(i);
            GetTheTreasureClassificationListBean bean=new GetTheTreasureClassificationListBean();
            if(!all.isNull("name")){
                bean.setName(all.getString("name"));
            }
            if(!all.isNull("value")){
                bean.setValue(all.getString("value"));
            }
            allList.add(bean);
        }

        return allList;
    }
}
