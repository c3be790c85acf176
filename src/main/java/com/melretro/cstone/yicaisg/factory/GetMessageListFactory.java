/*
 * Turns a JSON array of messages into the same bean type and fields as GetMessageGeTuiFactory but
 * returns an ArrayList. Each key is copied only when present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GeTuiMessageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取消息列表数据解析
 */
public class GetMessageListFactory {
	public static ArrayList<GeTuiMessageBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<GeTuiMessageBean> allList = new ArrayList<GeTuiMessageBean>();
		JSONObject all;
		// Empty input gives an empty list, and any malformed element aborts the parse by throwing.
		for (int i = 0; i < jsonArr.length(); i++)
		{
			all = jsonArr.getJSONObject(i);
			GeTuiMessageBean bean = new GeTuiMessageBean();
			
			if(!all.isNull("id"))
			{
				bean.setId(all.getInt("id"));
			}
			if(!all.isNull("type"))
			{
				bean.setType(all.getInt("type"));
			}
			if(!all.isNull("message"))
			{
				bean.setMessage(all.getString("message"));
			}				
			if(!all.isNull("createtime"))
			{	
				bean.setCreatetime(all.getString("createtime"));
			}			

			allList.add(bean);
		}
		return allList;
	}

}
