/*
 * Parses a JSON array of author article entries into beans, one per element and in order, copying
 * up to ten keys when they are present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.AuthorArticleListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**作者文章数据解析
 */
public class AuthorArticleListFactory {
	public static ArrayList<AuthorArticleListBean> createFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<AuthorArticleListBean> allList = new ArrayList<AuthorArticleListBean>();
		JSONObject all;
		for (int i = 0; i < jsonArr.length(); i++)
		{	
			all = jsonArr.getJSONObject(i);
			AuthorArticleListBean bean = new AuthorArticleListBean();
			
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
				// id is kept as a string here, unlike the integer ids in the goods and collection
				// parsers.
				bean.setId(all.getString("id"));				
			}
			
			if(!all.isNull("url"))
			{
				bean.setUrl(all.getString("url"));				
			}

			if(!all.isNull("pubtime"))
			{
				bean.setPubtime(all.getString("pubtime"));				
			}

			if(!all.isNull("appraise"))
			{
				// appraise is the only integer field. getInt throws if its value cannot be read as
				// a number, which aborts the whole array.
				bean.setAppraise(all.getInt("appraise"));				
			}			

			allList.add(bean);
		}
		return allList;
	}
}
