/*
 * Maps one push-message JSON object onto a PushMessageFormatBean. All five keys are required, with
 * no isNull guards. category, id and type must be numeric, and any missing key throws
 * JSONException.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.PushMessageFormatBean;

import org.json.JSONException;
import org.json.JSONObject;

public class 	PushMessageFormatFactory {
	
	public static PushMessageFormatBean creatFromJsonArr(JSONObject jsonObj) throws JSONException {
		PushMessageFormatBean bean = new PushMessageFormatBean();

		bean.setCategory(jsonObj.getInt("category"));
		bean.setId(jsonObj.getInt("id"));
		
		
		bean.setLink(jsonObj.getString("link"));
		
		
		bean.setTitle(jsonObj.getString("title"));
		
		
		bean.setType(jsonObj.getInt("type"));
	
			
			
		
		return bean;
	}

}
