/*
 * Converts a JSON array of magazine entries into MagazineBean objects in input order. It copies
 * pic, title, id, url, authorid and pubtime only when the key is present and not JSON null. Any
 * element that is not a JSON object makes getJSONObject throw JSONException, and no list is
 * returned.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.MagazineBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagazineBeanFactory {
    public static ArrayList<MagazineBean> createFromJsonArr(JSONArray jsonArr) throws JSONException {
        ArrayList<MagazineBean> allList = new ArrayList<MagazineBean>();
        for(int i = 0; i < jsonArr.length(); i++){
            JSONObject all = jsonArr.getJSONObject(i);
            MagazineBean bean = new MagazineBean();
            if(!all.isNull("pic")) bean.setPic(all.getString("pic"));
            if(!all.isNull("title")) bean.setTitle(all.getString("title"));
            if(!all.isNull("id")) bean.setId(all.getString("id"));
            if(!all.isNull("url")) bean.setUrl(all.getString("url"));
            if(!all.isNull("authorid")) bean.setAuthorid(all.getString("authorid"));
            if(!all.isNull("pubtime")) bean.setPubtime(all.getString("pubtime"));
            allList.add(bean);
        }
        return allList;
    }

}
