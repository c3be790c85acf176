/*
 * Turns a JSON array of goods objects into a list of goods beans, one bean per element and in the
 * same order. Each field is set only when its key is present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.AcquisitionOfGoodsListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**宝贝列表 list<>数据解析方法
 */
public class AcquisitionOfGoodsListFactory {
	public static ArrayList<AcquisitionOfGoodsListBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<AcquisitionOfGoodsListBean> allList = new ArrayList<AcquisitionOfGoodsListBean>();
		JSONObject all;
		// An empty array yields an empty list. An element that is not a JSON object makes
		// getJSONObject throw, which aborts the whole list.
		for (int i = 0; i < jsonArr.length(); i++)
		{	
			all = jsonArr.getJSONObject(i);
			AcquisitionOfGoodsListBean bean = new AcquisitionOfGoodsListBean();
			
			if(!all.isNull("pic"))
			{
				bean.setPic(all.getString("pic"));
			}
			
			if(!all.isNull("name"))
			{
				bean.setName(all.getString("name"));
			}						

			if(!all.isNull("price"))
			{
				// price and id are read as ints.
				bean.setPrice(all.getInt("price"));
			}

			if(!all.isNull("url"))
			{
				bean.setUrl(all.getString("url"));				
			}			

			if(!all.isNull("id"))
			{
				bean.setId(all.getInt("id"));				
			}			
			
			allList.add(bean);
		}
		return allList;
	}
}
