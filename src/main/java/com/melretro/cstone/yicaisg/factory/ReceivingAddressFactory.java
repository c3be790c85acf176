/*
 * Parses a JSON array of receiving addresses into ReceivingAddressBean objects in input order.
 * Each field is copied only when its key is present and not JSON null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.ReceivingAddressBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 *
 */
public class ReceivingAddressFactory {
    public static ArrayList<ReceivingAddressBean> createFromJsonArr(JSONArray jsonArr) throws JSONException {
        ArrayList<ReceivingAddressBean> allList = new ArrayList<ReceivingAddressBean>();
        for(int i = 0; i < jsonArr.length();i++){
            JSONObject all = jsonArr.getJSONObject(i);
            ReceivingAddressBean bean = new ReceivingAddressBean();
            // id is read as an int, so a non-numeric value throws and aborts the whole list.
            if(!all.isNull("id")) bean.setId(all.getInt("id"));
            if(!all.isNull("receiver")) bean.setReceiver(all.getString("receiver"));
            if(!all.isNull("mobile"))bean.setMobile(all.getString("mobile"));
            if(!all.isNull("province"))bean.setProvince(all.getString("province"));
            if(!all.isNull("city"))bean.setCity(all.getString("city"));
            if(!all.isNull("district"))bean.setDistrict(all.getString("district"));
            if(!all.isNull("zipcode"))bean.setZipcode(all.getString("zipcode"));
            // The JSON key address is stored through setAddres.
            if(!all.isNull("address"))bean.setAddres(all.getString("address"));
            // is_default is stored as the raw int sent in the JSON and is not converted to a
            // boolean. A JSON true here therefore makes getInt throw.
            if(!all.isNull("is_default")) bean.setIs_default(all.getInt("is_default"));
            allList.add(bean);
        }
        return allList;
    }
}
