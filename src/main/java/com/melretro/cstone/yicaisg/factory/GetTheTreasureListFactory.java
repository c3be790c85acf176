/*
 * Maps a JSON array of items to GetTheTreasureListBean objects, copying id and pic_count as ints
 * and pic and title as strings when they are not null. An element with none of these keys still
 * contributes an empty bean. A non-numeric id or pic_count makes getInt throw JSONException.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetTheTreasureListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTheTreasureListFactory {
    public static ArrayList<GetTheTreasureListBean> creatFromJsonArr(JSONArray jsonArr)throws JSONException{
        ArrayList<GetTheTreasureListBean>allList=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            JSONObject all=jsonArr.getJSONObject(i);
            GetTheTreasureListBean bean=new GetTheTreasureListBean();
            if(!all.isNull("id")){
                bean.setId(all.getInt("id"));
            }
            if(!all.isNull("pic")){
                bean.setPic(all.getString("pic"));
            }
            if(!all.isNull("title")){
                bean.setTitle(all.getString("title"));
            }
            if(!all.isNull("pic_count")){
                bean.setPic_count(all.getInt("pic_count"));
            }
            allList.add(bean);
        }

        return allList;
    }
}
