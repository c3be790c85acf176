/*
 * Builds one personal-information bean from a JSON object, copying each of seven known keys only
 * when present and non-null, so absent keys leave the bean's defaults untouched.
 */
package com.melretro.cstone.yicaisg.factory;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.been.AccessToPersonalInformationBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人信息
 */
public class AccessToPersonalInformationFactory {
 
	public static AccessToPersonalInformationBean creatFromJsonArr(JSONObject jsonObj) throws JSONException
	{
		
		// The two debug log lines bracket the parse, so a missing second line in the log points to
		// a failure in between.
		log.d("tag","--------222222-----------");
		
		AccessToPersonalInformationBean bean = new AccessToPersonalInformationBean();
			
		if(!jsonObj.isNull("name"))
		{
			bean.setName(jsonObj.getString("name"));
		}
			
		if(!jsonObj.isNull("nickname"))
		{
			bean.setNickname(jsonObj.getString("nickname"));
		}
			
		if(!jsonObj.isNull("avatar"))
		{
			bean.setAvatar(jsonObj.getString("avatar"));
		}
			
		if(!jsonObj.isNull("mobile"))
		{
			bean.setMobile(jsonObj.getString("mobile"));
		}

		if(!jsonObj.isNull("email"))
		{	
			bean.setEmail(jsonObj.getString("email"));
		}
			
		if(!jsonObj.isNull("credit"))
		{
			// credit is the only integer field, and getInt throws JSONException if its value
			// cannot be read as a number.
			bean.setCredit(jsonObj.getInt("credit"));
		}
			
		if(!jsonObj.isNull("level"))
		{
			bean.setLevel(jsonObj.getString("level"));
		}
		
		log.d("tag", "--------333333-----------");

		return bean;
	}
	
}
