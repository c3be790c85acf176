/*
 * Converts a JSON array of author profiles into beans in the same order, copying avatar, name,
 * description and background image strings when present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.AuthorInformationBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**作者信息 数据解析
 */
public class AuthorInformationFactory {
	public static ArrayList<AuthorInformationBean> createFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<AuthorInformationBean> allList = new ArrayList<AuthorInformationBean>();
		JSONObject all;
		// Any element that is not a JSON object throws JSONException, so the caller gets no list
		// rather than a partial one.
		for (int i = 0; i < jsonArr.length(); i++)
		{	
			all = jsonArr.getJSONObject(i);
			AuthorInformationBean bean = new AuthorInformationBean();
			
			if(!all.isNull("avatar"))
			{
				bean.setAvatar(all.getString("avatar"));
			}
			
			if(!all.isNull("name"))
			{
				bean.setName(all.getString("name"));
			}						

			if(!all.isNull("desc"))
			{
				bean.setDesc(all.getString("desc"));
			}

			if(!all.isNull("backimg"))
			{
				bean.setBackimg(all.getString("backimg"));				
			}			
			
			allList.add(bean);
		}
		return allList;
	}
}
