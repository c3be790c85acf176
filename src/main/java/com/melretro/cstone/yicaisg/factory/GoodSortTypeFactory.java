/*
 * Builds GoodSortTypeBean entries from a JSON array in which the "category" string selects the
 * shape of each element. Category "0" carries a single value, while "1" carries a column_name and
 * a nested column_value array of name/value pairs. Any other category keeps only category and
 * name. An element with no category adds a bean with nothing set.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GoodSortTypeBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodSortTypeFactory {
    public static ArrayList<GoodSortTypeBean> creatFromJsonArr(JSONArray ja) throws JSONException
    {
        ArrayList<GoodSortTypeBean> list = new ArrayList<GoodSortTypeBean>();
        for(int i = 0; i < ja.length(); i++)
        {
            JSONObject jsonObj = ja.getJSONObject(i);
            GoodSortTypeBean goodBean = new GoodSortTypeBean();
            // Everything else is read only inside this branch, so without a category even name is
            // skipped.
            if(!jsonObj.isNull("category")){
                goodBean.setCategory(jsonObj.getString("category"));
                if(!jsonObj.isNull("name")){
                    goodBean.setName(jsonObj.getString("name"));
                }
                // The string comparison is exact, so a category of "00" or " 0" matches neither
                // branch and gets no value or column data.
                if("0".equals(jsonObj.getString("category"))){
                    if(!jsonObj.isNull("value")){
                        goodBean.setValue(jsonObj.getString("value"));
                    }
                }else if("1".equals(jsonObj.getString("category"))){
                    if(!jsonObj.isNull("column_name")){
                        goodBean.setColumn_name(jsonObj.getString("column_name"));
                    }
                    if(!jsonObj.isNull("column_value")){
                            // The column_value array is parsed only when present and not null. If
                            // it is absent, setColumn_value is never called, so the bean does not
                            // get even an empty list.
                            JSONArray columnArr = jsonObj.getJSONArray("column_value");
                        ArrayList<GoodSortTypeBean.Column_value> columnList = new ArrayList<GoodSortTypeBean.Column_value>();
                        for(int j=0;j<columnArr.length();j++){
                            JSONObject jsonobject_array = columnArr.getJSONObject(j);
                            GoodSortTypeBean.Column_value column_value = new GoodSortTypeBean.Column_value();
                            if(!jsonobject_array.isNull("value")){
                                column_value.setValue(jsonobject_array.getString("value"));
                            }
                            if(!jsonobject_array.isNull("name")){
                                column_value.setName(jsonobject_array.getString("name"));
                            }
                            columnList.add(column_value);
                        }
                        goodBean.setColumn_value(columnList);
                    }
                }

            }
            // Every element adds a bean, whatever its category, so the output list has the same
            // length as the input array.
            list.add(goodBean);
        }
        return list;
    }
}
