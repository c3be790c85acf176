/*
 * Maps a JSON array of article comments to a list of comment beans in the same order. Content,
 * creation time, reply and reply time are each copied as strings when present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.ArticleCommentsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**编辑推荐文章评论数据解析数据解析
 */
public class ArticleCommentsFactory {
	public static ArrayList<ArticleCommentsBean> createFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<ArticleCommentsBean> allList = new ArrayList<ArticleCommentsBean>();
		JSONObject all;
		// Empty input gives an empty list. A non-object element throws, and no partial list is
		// returned.
		for (int i = 0; i < jsonArr.length(); i++)
		{	
			all = jsonArr.getJSONObject(i);
			ArticleCommentsBean bean = new ArticleCommentsBean();
			
			if(!all.isNull("content"))
			{
				bean.setContent(all.getString("content"));
			}
			
			if(!all.isNull("createtime"))
			{
				bean.setCreatetime(all.getString("createtime"));
			}						
  
			if(!all.isNull("reply"))
			{
				bean.setReply(all.getString("reply"));
			}

			if(!all.isNull("replytime"))
			{
				bean.setReplytime(all.getString("replytime"));				
			}			
			
			allList.add(bean);
		}
		return allList;
	}
}
