/*
 * Turns a JSON array into GetSearchResultsListBean entries, copying only the "column" string of
 * each element. An element lacking it still adds an empty bean. Any element that is not a JSON
 * object makes getJSONObject throw JSONException.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetSearchResultsListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchResultsListFactory {
    public static ArrayList<GetSearchResultsListBean> creatFromJsonArr(JSONArray jsonArr)throws JSONException{
        ArrayList<GetSearchResultsListBean>allList=new ArrayList<>();

            for(int i=0;i<jsonArr.length();i++){
                JSONObject all=jsonArr.getJSONObject(i);
                GetSearchResultsListBean bean=new GetSearchResultsListBean();
                if(!all.isNull("column")){
                    bean.setColumn(all.getString("column"));
                }
                allList.add(bean);
            }

        return allList;
    }
}
