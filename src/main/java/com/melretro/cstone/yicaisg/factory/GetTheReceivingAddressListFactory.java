/*
 * Converts a JSON array of address objects into GetTheReceivingAddressListBean entries, one per
 * element in the same order. Each key is copied only when present and not null. id and is_default
 * are read as ints and the seven text fields as strings.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetTheReceivingAddressListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTheReceivingAddressListFactory {
    public static ArrayList<GetTheReceivingAddressListBean> creatFromJsonArr(JSONArray jsonArr)throws JSONException{
        ArrayList<GetTheReceivingAddressListBean>allList=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            GetTheReceivingAddressListBean bean=new GetTheReceivingAddressListBean();
            JSONObject all=jsonArr.getJSONObject(i);
            // getInt accepts numeric strings, so an id of "5" becomes 5, while non-numeric text
            // throws JSONException and aborts the whole list.
            if(!all.isNull("id")){
                bean.setId(all.getInt("id"));
            }
            if(!all.isNull("receiver")){
                bean.setReceiver(all.getString("receiver"));
            }
            if(!all.isNull("mobile")){
                bean.setMobile(all.getString("mobile"));
            }
            if(!all.isNull("province")){
                bean.setProvince(all.getString("province"));
            }
            if(!all.isNull("city")){
                bean.setCity(all.getString("city"));
            }
            if(!all.isNull("district")){
                bean.setDistrict(all.getString("district"));
            }
            if(!all.isNull("zipcode")){
                bean.setZipcode(all.getString("zipcode"));
            }
            if(!all.isNull("address")){
                bean.setAddress(all.getString("address"));
            }
            // is_default is kept as the raw int from the JSON. No check here limits it to
            // particular values.
            if(!all.isNull("is_default")){
                bean.setIs_default(all.getInt("is_default"));
            }
            allList.add(bean);
        }
        return allList;
    }
}
