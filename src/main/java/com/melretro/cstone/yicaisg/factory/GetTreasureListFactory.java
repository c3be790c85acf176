/*
 * Reads the same id, pic, title and pic_count keys as GetTheTreasureListFactory but fills
 * TreasureHome beans, storing the numbers as strings and the title under name. Absent or null keys
 * leave the field unset, and each element adds one bean to the returned list.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.TreasureHome;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTreasureListFactory {

    public static List<TreasureHome> creatFromJsonArr(JSONArray ja)throws JSONException
    {
        List<TreasureHome> list=new ArrayList<TreasureHome>();
        for(int i = 0; i < ja.length(); i++)
        {
            JSONObject jsonObject = ja.getJSONObject(i);
            TreasureHome bean = new TreasureHome();
            if(!jsonObject.isNull("id")){
                // id is parsed as an int and then concatenated with "" to get text, so an id of 42
                // is stored as "42". A value of "042" would also become "42", because getInt
                // parses it first.
                bean.setId(jsonObject.getInt("id")+"");
            }
            if(!jsonObject.isNull("pic")){
                bean.setPic(jsonObject.getString("pic"));
            }
            if(!jsonObject.isNull("title")){
                bean.setName(jsonObject.getString("title"));
            }
            if(!jsonObject.isNull("pic_count")){
                // pic_count goes through the same int-to-text step. A count of 3.7 arrives as "3",
                // because getInt truncates.
                bean.setCount(jsonObject.getInt("pic_count")+"");
            }
            list.add(bean);
        }
        return list;
    }

}
