/*
 * Turns a JSON array of user coupons into coupon beans, one per element and in order, copying each
 * of seven keys as a string when present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.CouponsListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**用户优惠券数据解析
 */
public class CouponsFactory {
	public static ArrayList<CouponsListBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<CouponsListBean> allList = new ArrayList<CouponsListBean>();
		JSONObject all;
		for (int i = 0; i < jsonArr.length(); i++)
		{	
			all = jsonArr.getJSONObject(i);
			CouponsListBean bean = new CouponsListBean();
			
			// id and status are read with getString here, while GetCouponsListFactory reads the
			// same keys with getInt.
			if(!all.isNull("id"))
			{
				bean.setId(all.getString("id"));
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
				bean.setStatus(all.getString("status"));				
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
