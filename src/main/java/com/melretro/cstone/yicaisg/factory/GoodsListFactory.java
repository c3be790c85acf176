/*
 * Turns a JSON array of goods records into a list of GoodsListBean, one bean per element in the
 * same order. A key that is absent or JSON null leaves the matching bean field unset, and any
 * JSONException propagates to the caller.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GoodsListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListFactory {
    public static ArrayList<GoodsListBean> createFromJsonArr(JSONArray jsonArr) throws JSONException {
        ArrayList<GoodsListBean> allList = new ArrayList<GoodsListBean>();
        for(int i = 0; i < jsonArr.length();i++){
            JSONObject all = jsonArr.getJSONObject(i);
            GoodsListBean bean = new GoodsListBean();
            if(!(all.isNull("id"))) bean.setId(all.getString("id"));
            if(!(all.isNull("categoryid"))) bean.setCategoryid(all.getString("categoryid"));
            // A present price must be an array of at least two entries. Index 0 goes to price_one
            // and index 1 goes to price_two, so a one-entry array throws JSONException.
            if(!(all.isNull("price"))){
                bean.setPrice_one(all.getJSONArray("price").getString(0));
                bean.setPrice_two(all.getJSONArray("price").getString(1));
            }
            if(!(all.isNull("pic"))) bean.setPic(all.getString("pic"));
            if(!(all.isNull("url"))) bean.setUrl(all.getString("url"));
            if(!(all.isNull("name"))) bean.setName(all.getString("name"));
            allList.add(bean);
        }
        return allList;
    }
}
