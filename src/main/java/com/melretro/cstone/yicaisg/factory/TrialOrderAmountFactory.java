/*
 * Wraps the first value of a JSON array, read as an int, in a TrialOrderAmountBean.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.TrialOrderAmountBean;

import org.json.JSONArray;
import org.json.JSONException;

public class TrialOrderAmountFactory {

	public static TrialOrderAmountBean creatFromJsonArr(JSONArray jsonArr) throws JSONException {
		TrialOrderAmountBean bean = new TrialOrderAmountBean();
		
		// An empty array or a non-numeric first value raises JSONException to the caller.
		bean.setAmount_Of_Money(jsonArr.getInt(0));
		
		return bean;

	}
}
