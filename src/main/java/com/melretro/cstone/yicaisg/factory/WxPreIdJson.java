/*
 * Parses a JSON string into a WxPreId, copying erroCode, erroMsg and count when present.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.WxPreId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxPreIdJson {
	public static WxPreId getWxPreIdJson(String json){
		WxPreId wp = new WxPreId();
		try {
			JSONObject obj = new JSONObject(json);
			if(!obj.isNull("erroCode")){
				wp.setErroCode(obj.getString("erroCode"));
			}
			if(!obj.isNull("erroMsg")){
				wp.setErroMsg(obj.getString("erroMsg"));
			}
			if(!obj.isNull("count")){
				wp.setCount(obj.getInt("count"));
			}
			// A missing data array, like any other parse error, is only printed, and the partly
			// filled bean is still returned. When data has elements, id ends up as the string form
			// of its first element; an empty array leaves id unset.
			JSONArray arr = obj.getJSONArray("data");
			for (int i =0; i<arr.length(); i++) {
				wp.setId(arr.get(0).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wp;
	}
}
