/*
 * Parses a three-level category tree from JSON. creatFromJsonArr builds the top-level ClassifyBean
 * entries and hands each nested sonlist array to createFromJsonObject. That method builds the
 * second level and in turn passes its own sonlist arrays to createSonFromJsonObject for the leaf
 * level. Each level copies only keys that are present and non-null, so a missing sonlist leaves
 * that node's children unset rather than empty. A malformed element at any depth throws and aborts
 * the whole parse.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.ClassifyBean;
import com.melretro.cstone.yicaisg.been.ClassifyBean.Sonlist;
import com.melretro.cstone.yicaisg.been.ClassifyBean.Sonlist.sonlist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**所有宝贝分类数据解析
 */
public class ClassifyFactory {
	public static ArrayList<ClassifyBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<ClassifyBean> allList = new ArrayList<ClassifyBean>();
		JSONObject all;
		for (int i = 0; i < jsonArr.length(); i++)
		{
			all = jsonArr.getJSONObject(i);
			ClassifyBean classifyBean = new ClassifyBean();
			
			if(!all.isNull("name"))
			{
				classifyBean.setName(all.getString( "name"));
			}				
			
			if(!all.isNull("value"))
			{
				classifyBean.setValue(all.getString("value"));
			}			
			
			if(!all.isNull("pic"))
			{
				classifyBean.setPic(all.getString("pic"));
			}
			
			if(!all.isNull("sonlist"))
			{
				// getJSONArray throws if sonlist is present but is not an array.
				classifyBean.setSonlist(createFromJsonObject(all.getJSONArray("sonlist")));
			}			
			allList.add(classifyBean);
		}
		return allList;
	}
	
	/**
	 * The second level reads only a name and its own children. Any value or pic keys at this depth
	 * are ignored.
	 */
	public static ArrayList<Sonlist> createFromJsonObject(JSONArray jsonArr) throws JSONException
	{
		ArrayList<Sonlist> sonlistInfo = new ArrayList<ClassifyBean.Sonlist>();
		JSONObject all;
		for (int i = 0; i < jsonArr.length(); i++)
		{
			all = jsonArr.getJSONObject(i);
			Sonlist sonlist = new Sonlist();
			
			if(!all.isNull("name"))
			{
				sonlist.setName(all.getString( "name"));
			}				

			if(!all.isNull("sonlist"))
			{
				sonlist.setSonlist(createSonFromJsonObject(all.getJSONArray("sonlist")));
			}			
			
			
			sonlistInfo.add(sonlist);
		}
		return sonlistInfo;
	}
	
	public static ArrayList<sonlist> createSonFromJsonObject(JSONArray jsonArr) throws JSONException
	{
		ArrayList<sonlist> sonlist = new ArrayList<ClassifyBean.Sonlist.sonlist>();
		JSONObject sonlistObj;
		for (int j = 0; j < jsonArr.length(); j++)
		{
			sonlistObj = jsonArr.getJSONObject(j);
			
			sonlist linshisonbean = new sonlist();
			
			if(!sonlistObj.isNull("name"))
			{
				linshisonbean.setName(sonlistObj.getString("name"));
			}
			
			if(!sonlistObj.isNull("value"))
			{
				linshisonbean.setValue(sonlistObj.getString("value"));				
			}
		
			if(!sonlistObj.isNull("pic"))
			{
				linshisonbean.setPic(sonlistObj.getString("pic"));				
			}
			
			// condition_type is read only at the leaf level.
			if(!sonlistObj.isNull("condition_type"))
			{
				linshisonbean.setCondition_type(sonlistObj.getString("condition_type"));				
			}			
			sonlist.add(linshisonbean);
		}
		return sonlist;
	}
}
