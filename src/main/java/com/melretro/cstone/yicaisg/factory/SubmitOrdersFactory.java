/*
 * Maps each object of a JSON array to a SubmitOrdersBean, copying id, total_amount, message and sn
 * when present and not null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.SubmitOrdersBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrdersFactory {
	public static ArrayList<SubmitOrdersBean> creatFromJsonArr(JSONArray jsonArr)
			throws JSONException {
		ArrayList<SubmitOrdersBean> allList = new ArrayList<SubmitOrdersBean>();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject all = jsonArr.getJSONObject(i);
			SubmitOrdersBean bean = new SubmitOrdersBean();
			if (!(all.isNull("id"))) {
				bean.setId(all.getInt("id"));
			}
			if (!(all.isNull("total_amount"))) {
				// org.json's getInt takes the int value of a number, so a total_amount of 12.5 is
				// stored as 12.
				bean.setTotal_amount(all.getInt("total_amount"));
			}
			if (!(all.isNull("message"))) {
				bean.setMessage(all.getString("message"));
			}
			if (!(all.isNull("sn"))) {
				bean.setSn(all.getString("sn"));
			}
			allList.add(bean);
		}
		return allList;

	}
}
