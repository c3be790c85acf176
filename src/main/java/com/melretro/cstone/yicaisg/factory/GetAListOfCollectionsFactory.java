/*
 * Maps a JSON array of a user's collected items into beans, one per element and in order, copying
 * eight keys when present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetAListOfCollectionsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取用户收藏列表数据解析
 */
public class GetAListOfCollectionsFactory {
	public static ArrayList<GetAListOfCollectionsBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<GetAListOfCollectionsBean> allList = new ArrayList<GetAListOfCollectionsBean>();
		JSONObject all;
		// An empty array returns an empty list. A non-object element throws out to the caller.
		for (int i = 0; i < jsonArr.length(); i++)
		{	
			all = jsonArr.getJSONObject(i);
			GetAListOfCollectionsBean bean = new GetAListOfCollectionsBean();
			
			if(!all.isNull("pic"))
			{
				bean.setPic(all.getString("pic"));
			}
			
			if(!all.isNull("title"))
			{
				bean.setTitle(all.getString("title"));
			}						

			if(!all.isNull("id"))
			{
				// id and appraise are read as ints. Either one throws if its value cannot be read
				// as a number, which aborts the whole list.
				bean.setId(all.getInt("id"));
			}

			if(!all.isNull("url"))
			{
				bean.setUrl(all.getString("url"));		
			}			
			
			if(!all.isNull("avatar"))
			{
				bean.setAvatar(all.getString("avatar"));				
			}
			
			if(!all.isNull("appraise"))
			{
				bean.setAppraise(all.getInt("appraise"));				
			}			

			if(!all.isNull("author"))
			{
				bean.setAuthor(all.getString("author"));				
			}						
			
			if(!all.isNull("name"))
			{
				bean.setName(all.getString("name"));				
			}									
			
			allList.add(bean);
		}
		return allList;
	}
}
