/*
 * Converts a JSON array of wish-list entries into beans in the same order. It sets id and price as
 * ints and name, wish time and url as strings, each when present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetAWishListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取用户愿望单数据解析
 */
public class GetAWishListFactory {
	public static ArrayList<GetAWishListBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		
		ArrayList<GetAWishListBean> allList = new ArrayList<GetAWishListBean>();
		JSONObject all;
		// A non-object element throws, and no partial list is returned.
		for (int i = 0; i < jsonArr.length(); i++)
		{
			all = jsonArr.getJSONObject(i);
			GetAWishListBean bean = new GetAWishListBean();
			
			
			if(!all.isNull("id"))
			{
				bean.setId(all.getInt("id"));
			}
			if(!all.isNull("name"))
			{
				bean.setName(all.getString("name"));
			}
			if(!all.isNull("price"))
			{
				bean.setPrice(all.getInt("price"));
			}				
			if(!all.isNull("wishtime"))
			{	
				bean.setWishtime(all.getString("wishtime"));
			}	
			if(!all.isNull("url"))
			{
				bean.setUrl(all.getString("url"));
			}			

			allList.add(bean);
		}
		return allList;
	}
	
}
