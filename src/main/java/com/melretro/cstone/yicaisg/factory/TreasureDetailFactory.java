/*
 * Builds one TreasureDetailBean from the first object of a JSON array, renaming title, boughttime
 * and descript to name, date and desc, and turning the piclist and certlist arrays into plain URL
 * string arrays.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.TreasureDetailBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasureDetailFactory {

	public static TreasureDetailBean creatFromJsonArr(JSONArray jsonArr)
			throws JSONException {
		TreasureDetailBean bean = new TreasureDetailBean();
		// Only element 0 is read; any further elements are ignored, and an empty array makes
		// getJSONObject throw JSONException.
		JSONObject jobj = jsonArr.getJSONObject(0);
		if (!(jobj.isNull("id"))) {
			bean.setId(jobj.getInt("id"));
		}

		if (!(jobj.isNull("title"))) {
			bean.setName(jobj.getString("title"));
		}
		if (!(jobj.isNull("price"))) {
			bean.setPrice(jobj.getString("price"));
		}
		if (!(jobj.isNull("boughttime"))) {
			bean.setDate(jobj.getString("boughttime"));
		}
		if (!(jobj.isNull("descript"))) {
			bean.setDesc(jobj.getString("descript"));
		}
		if (!(jobj.isNull("piclist"))) {
			// The picture and certificate lists are set only when the key is present and not null,
			// so the bean's arrays otherwise keep their defaults.
			bean.setPiclist(getPicList(jobj.getJSONArray("piclist")));
		}
		if (!(jobj.isNull("certlist"))) {
			bean.setCertlist(getCertList(jobj.getJSONArray("certlist")));
		}
		if (!(jobj.isNull("cid"))) {
			bean.setCid(jobj.getInt("cid"));
		}
		if (!(jobj.isNull("cname"))) {
			bean.setCname(jobj.getString("cname"));
		}
		return bean;

	}

	/**
	 * Each array element must be an object with a url string, or JSONException is thrown; the
	 * result has the same length and order as the input, so two entries give a two-element array.
	 */
	public static String[] getPicList(JSONArray jsonArray) throws JSONException {
		String[] piclist = new String[jsonArray.length()];
		for(int i = 0; i < piclist.length; i++) {
			piclist[i] = jsonArray.getJSONObject(i).getString("url");
		}
		return piclist;
	}
	
	/**
	 * Same rule as getPicList, applied to the certificate list.
	 */
	public static String[] getCertList(JSONArray jsonArray) throws JSONException {
		String[] certlist = new String[jsonArray.length()];
		for(int i = 0; i < certlist.length; i++) {
			certlist[i] = jsonArray.getJSONObject(i).getString("url");
		}
		return certlist;
	}

}
