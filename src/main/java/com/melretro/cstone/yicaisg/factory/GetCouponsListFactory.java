/*
 * Builds one coupon bean per element of a JSON array, in order. id and status are read as ints,
 * and sn, title, pic, desc and expiry time as strings, each only when present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetCouponsListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取个人优惠券列表数据解析
 */
public class GetCouponsListFactory {
	public static ArrayList<GetCouponsListBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{		
		ArrayList<GetCouponsListBean> allList = new ArrayList<GetCouponsListBean>();
		JSONObject all;
		for (int i = 0; i < jsonArr.length(); i++)
		{
			all = jsonArr.getJSONObject(i);
			GetCouponsListBean bean = new GetCouponsListBean();
			
			if(!all.isNull("id"))
			{
				bean.setId(all.getInt("id"));
			}
			
			if(!all.isNull("sn"))
			{
				bean.setSn(all.getString("sn"));
			}
			
			if(!all.isNull("title"))
			{
				bean.setTitle(all.getString("title"));
			}
			
			if(!all.isNull("pic"))
			{
				bean.setPic(all.getString("pic"));
			}
			
			if(!all.isNull("desc"))
			{
				bean.setDesc(all.getString("desc"));
			}
			
			if(!all.isNull("status"))
			{
				// status goes through getInt, so a value that cannot be read as a number throws
				// and aborts the whole list.
				bean.setStatus(all.getInt("status"));
			}
			
			if(!all.isNull("expiredtime"))
			{
				bean.setExpiredtime(all.getString("expiredtime"));
			}						

			allList.add(bean);
		}
		return allList;
		
		
	}

}
