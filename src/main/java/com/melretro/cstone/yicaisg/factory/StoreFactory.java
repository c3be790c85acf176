/*
 * Turns a JSON array of store-page sections into StoreBean objects, one per element and in the
 * same order. For each element it builds navigator, banner and event lists and one Pegasus_pro
 * object, attaches them to the bean, then adds the bean to the result. The keys navigator, banner,
 * event and pegasus_pro are read with getJSONArray or getJSONObject, so each element must contain
 * all four or a JSONException is thrown; inner fields that are absent or JSON null are skipped and
 * keep the bean's defaults.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.StoreBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFactory {

	/**
	 * Any JSONException from a missing key or wrong type ends the whole parse and propagates, so
	 * the caller gets no partial list; an empty input array gives an empty list.
	 */
	public static ArrayList<StoreBean> createFromJsonArr(JSONArray jsonArr) throws JSONException {
		ArrayList<StoreBean> allList = new ArrayList<StoreBean>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject all = jsonArr.getJSONObject(i);
			StoreBean bean = new StoreBean();
			ArrayList<StoreBean.Navigator> mnavigators = new ArrayList<StoreBean.Navigator>();
			ArrayList<StoreBean.Banner> mbanner = new ArrayList<StoreBean.Banner>();
			ArrayList<StoreBean.Event> mevent = new ArrayList<StoreBean.Event>();
			ArrayList<StoreBean.Pegasus_pro> mpro = new ArrayList<StoreBean.Pegasus_pro>();
			//pegasus_pro
			
			for (int j = 0; j < all.getJSONArray("navigator").length(); j++) {
				// The navigator array is fetched again on every pass, including in the loop test.
				// Its type and condition_type are read as ints, so a non-numeric value throws.
				JSONObject  navigator_all = all.getJSONArray("navigator").getJSONObject(j);
				StoreBean.Navigator bean_Navigator = new StoreBean.Navigator();
				if (!navigator_all.isNull("name")) {
					bean_Navigator.setName(navigator_all.getString("name"));
				}
				if (!navigator_all.isNull("type")) {
					bean_Navigator.setType(navigator_all.getInt("type"));
				}
				if (!navigator_all.isNull("value")) {
					bean_Navigator.setValue(navigator_all.getString("value"));
				}
				if (!navigator_all.isNull("condition_type")) {
					bean_Navigator.setCondition_type(navigator_all.getInt("condition_type"));
				}
				mnavigators.add(bean_Navigator);
			}
			bean.setNavigator_List(mnavigators);
			
			JSONArray bannArr = all.getJSONArray("banner");
			for (int k = 0; k < all.getJSONArray("banner").length(); k++) {
				JSONObject bannObj = bannArr.getJSONObject(k);
				StoreBean.Banner bannerBean = new StoreBean.Banner();
				if (!bannObj.isNull("pic")) {
					bannerBean.setPic(bannObj.getString("pic"));
				}
				if (!bannObj.isNull("link")) {
					// Banner link fields are all read as strings, unlike the navigator's int type,
					// and the link's name is stored as the banner's own name.
					JSONObject linkObj = bannObj.getJSONObject("link");
					if (!linkObj.isNull("type")) {
						bannerBean.setLink_type(linkObj.getString("type"));
					}
					if (!linkObj.isNull("value")) {
						bannerBean.setLink_value(linkObj.getString("value"));
					}
					if (!linkObj.isNull("condition_type")) {
						bannerBean.setLink_condition_type(linkObj.getString("condition_type"));
					}
					if (!linkObj.isNull("name")) {
						bannerBean.setName(linkObj.getString("name"));
					}
				}
				mbanner.add(bannerBean);
			}
			bean.setBanner_List(mbanner);
			
			JSONArray eventArr = all.getJSONArray("event");
			for (int j = 0; j < eventArr.length(); j++) {
				JSONObject eventObj = eventArr.getJSONObject(j);
				StoreBean.Event bean_Event = new StoreBean.Event();
				if (!eventObj.isNull("type")) {
					bean_Event.setType(eventObj.getInt("type"));
				}
				if (!eventObj.isNull("content")) {
					bean_Event.setContent(eventObj.getString("content"));
				}
				if (!eventObj.isNull("link")) {
					// Unlike the banner case, a link that is present must hold all four keys type,
					// value, condition_type and name, or getString throws out of the method.
					bean_Event.setLink_type(eventObj.getJSONObject("link").getString("type"));
					bean_Event.setLink_value(eventObj.getJSONObject("link").getString("value"));
					bean_Event.setLink_condition_type(eventObj.getJSONObject("link").getString("condition_type"));
					bean_Event.setLink_name(eventObj.getJSONObject("link").getString("name"));
				}
				mevent.add(bean_Event);
			}
			bean.setEvent_List(mevent);
			
			
			// pegasus_pro is a single object rather than an array, so each store element yields
			// exactly one Pegasus_pro bean.
			JSONObject pegasus_pro_all = all.getJSONObject("pegasus_pro");
			StoreBean.Pegasus_pro bean_Pegasus_pro = new StoreBean.Pegasus_pro();			
			if (!pegasus_pro_all.isNull("type")) {
				bean_Pegasus_pro.setType(pegasus_pro_all.getString("type"));
			}
			if (!pegasus_pro_all.isNull("value")) {
				bean_Pegasus_pro.setValue(pegasus_pro_all.getString("value"));
			}
			if (!pegasus_pro_all.isNull("condition_type")) {
				bean_Pegasus_pro.setCondition_type(pegasus_pro_all.getString("condition_type"));
			}
			bean.setPegasus_pro(bean_Pegasus_pro);
			
			allList.add(bean);
		}
		return allList;
	}
}
