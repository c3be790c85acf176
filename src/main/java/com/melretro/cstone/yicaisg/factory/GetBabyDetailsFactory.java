/*
 * Parses a JSON array of item detail objects into beans. Scalar fields are copied only when
 * present and non-null, but the piclist and certlist arrays are required. Each element of those
 * arrays is wrapped in a small image bean holding the element's JSON text, and the two lists are
 * attached to the bean in element order.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetBabyDetailsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取宝贝详情数据解析
 */
public class GetBabyDetailsFactory {

	public static ArrayList<GetBabyDetailsBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException
	{
		ArrayList<GetBabyDetailsBean> allList = new ArrayList<GetBabyDetailsBean>();
		JSONObject all;
		for (int i = 0; i < jsonArr.length(); i++)
		{	
			all = jsonArr.getJSONObject(i);
			// Fresh lists are made for each element, so no two beans share a picture or
			// certificate list.
			ArrayList<GetBabyDetailsBean.piclist> mpiclist = new ArrayList<GetBabyDetailsBean.piclist>();
			ArrayList<GetBabyDetailsBean.certlist> mcertList= new ArrayList<GetBabyDetailsBean.certlist>();
			GetBabyDetailsBean bean = new GetBabyDetailsBean();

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
				// price is read as a string here, while the goods and wish-list parsers read price
				// as an int.
				bean.setPrice(all.getString("price"));
			}

			if(!all.isNull("date"))
			{
				bean.setDate(all.getString("date"));
			}

			if(!all.isNull("desc"))
			{
				bean.setDesc(all.getString("desc"));				
			}

			// piclist has no isNull check, so a missing or non-array piclist throws JSONException
			// and aborts the whole parse. The array is looked up again on each pass.
			for (int j = 0; j < all.getJSONArray("piclist").length(); j++)
			{
				JSONObject all_piclist = all.getJSONArray("piclist").getJSONObject(j);
				GetBabyDetailsBean.piclist bean_piclist = new GetBabyDetailsBean.piclist();

				// The whole element object is stored as its JSON text, not a single field taken
				// from it.
				bean_piclist.setImage_url(all_piclist.toString());
				mpiclist.add(bean_piclist);
			}

			bean.setMpiclist(mpiclist);

			// certlist follows the same rule: it is required and must be an array of objects.
			for (int j = 0; j < all.getJSONArray("certlist").length(); j++)
			{
				JSONObject all_certlist = all.getJSONArray("certlist").getJSONObject(j);
				GetBabyDetailsBean.certlist bean_certlist = new GetBabyDetailsBean.certlist();

				bean_certlist.setImage_url(all_certlist.toString());
				mcertList.add(bean_certlist);
			}

			bean.setMcertList(mcertList);

			if(!all.isNull("cid"))
			{
				bean.setCid(all.getInt("cid"));
			}

			if(!all.isNull("cname"))
			{
				bean.setCname(all.getString("cname"));
			}
			allList.add(bean);
		}
		return allList;
	}
}
