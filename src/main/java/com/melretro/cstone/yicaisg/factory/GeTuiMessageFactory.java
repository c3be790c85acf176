/*
 * Parses a raw JSON string, takes the first object of its notification array and maps seven keys
 * into one message bean. It returns null instead of throwing when parsing fails.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

/**个推消息
 */
public class GeTuiMessageFactory {
	public static GetMessageBean creatFromJsonArr(String json) throws JSONException
	{
		
		JSONObject all;
		GetMessageBean bean = null;
		try {
			// If notification is missing, is not an array, or is empty, this line throws before
			// any bean is made.
			all = new JSONObject(json).getJSONArray("notification").getJSONObject(0);
			
			bean = new GetMessageBean();
			
			
			if(!all.isNull("id"))
			{
				bean.setId(all.getInt("id"));
				
				
			}

			if(!all.isNull("category"))
			{
				bean.setCategory(all.getInt("category"));
			}	
			
			if(!all.isNull("type"))
			{
				bean.setType(all.getInt("type"));
			}						
  
			if(!all.isNull("title"))
			{
				bean.setTitle(all.getString("title"));
			}

			if(!all.isNull("content"))
			{
				bean.setContent(all.getString("content"));
			}
			
			if(!all.isNull("link"))
			{
				bean.setLink(all.getString("link"));
			}
			
			if(!all.isNull("createtime"))
			{
				bean.setCreatetime(all.getString("createtime"));
			}
	
		} catch (JSONException e) {
			// Every JSON error inside the try block ends here, so callers must check for a null
			// result.
			e.printStackTrace();
			bean = null;
		}
		
		return bean;
	}
}
