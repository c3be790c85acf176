/*
 * Builds one GetTreasureHouseOfHomeInformationBean per element of a JSON array, each holding two
 * lists: "head" entries with four int counters and "category" entries with name, value, pic and
 * count. Neither nested array is null-checked, so every element must contain both "head" and
 * "category" arrays or getJSONArray throws JSONException and nothing is returned. Fields inside
 * the nested objects are copied only when present and not null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetTreasureHouseOfHomeInformationBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTreasureHouseOfHomeInformationFactory {
    public static ArrayList<GetTreasureHouseOfHomeInformationBean> creatFromJsonArr(JSONArray jsonArr)throws JSONException{
        ArrayList<GetTreasureHouseOfHomeInformationBean>allList=new ArrayList<>();

            for(int i=0;i<jsonArr.length();i++){
                JSONObject all=jsonArr.getJSONObject(i);
                // Both lists are created fresh for each outer element, so beans never share head
                // or category entries.
                ArrayList<GetTreasureHouseOfHomeInformationBean.head>mhead=new ArrayList<>();
                ArrayList<GetTreasureHouseOfHomeInformationBean.category>mcategory=new ArrayList<>();
                GetTreasureHouseOfHomeInformationBean bean=new GetTreasureHouseOfHomeInformationBean();

                // The head array is looked up again on each loop check and each pass. A missing
                // key throws, but an empty array just leaves mhead empty.
                for(int j=0;j<all.getJSONArray("head").length();j++) {
                    GetTreasureHouseOfHomeInformationBean.head bean_head = new GetTreasureHouseOfHomeInformationBean.head();
                    JSONObject all_head = all.getJSONArray("head").getJSONObject(j);

                    // The key is spelled totel_wish here and must match the server's JSON exactly,
                    // or the value is silently skipped as absent.
                    if(!all_head.isNull("totel_wish")){
                        bean_head.setTotel_wish(all_head.getInt("totel_wish"));
                    }
                    if(!all_head.isNull("total_count")){
                        bean_head.setTotal_count(all_head.getInt("total_count"));
                    }
                    if(!all_head.isNull("total_amount")){
                        bean_head.setTotal_amount(all_head.getInt("total_amount"));
                    }
                    if(!all_head.isNull("order")){
                        bean_head.setOrder(all_head.getInt("order"));
                    }
                    mhead.add(bean_head);
                }
                bean.setMhead(mhead);

                // category is read only after mhead has been set, so a missing category array
                // throws after head parsing has already been done for that element.
                for (int j = 0; j < all.getJSONArray("category").length(); j++) {
                    JSONObject all_category = all.getJSONArray("category").getJSONObject(j);
                    GetTreasureHouseOfHomeInformationBean.category bean_category = new GetTreasureHouseOfHomeInformationBean.category();
                    if(!all_category.isNull("name")){
                        bean_category.setName(all_category.getString("name"));
                    }
                    if(!all_category.isNull("value")){
                        bean_category.setValue(all_category.getString("value"));
                    }
                    if(!all_category.isNull("pic")){
                        bean_category.setPic(all_category.getString("pic"));
                    }
                    if(!all_category.isNull("count")){
                        bean_category.setCount(all_category.getInt("count"));
                    }
                    mcategory.add(bean_category);
                }
                bean.setMcategory(mcategory);
                allList.add(bean);
            }


        return allList;
    }
}
