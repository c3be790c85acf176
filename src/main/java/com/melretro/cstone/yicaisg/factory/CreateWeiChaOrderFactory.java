/*
 * Builds one order bean whose prepay id is the first element of the given JSON array, read as a
 * string.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.CreateWeiChaOrderBean;

import org.json.JSONArray;
import org.json.JSONException;

/**微信生成预付单 数据解析
 */
public class CreateWeiChaOrderFactory {
	
	public static CreateWeiChaOrderBean creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{

		CreateWeiChaOrderBean bean = new CreateWeiChaOrderBean();
			
			
			// An empty array makes getString(0) throw JSONException.
			bean.setPrepay_id(jsonArr.getString(0));

		return bean;
	}
}
