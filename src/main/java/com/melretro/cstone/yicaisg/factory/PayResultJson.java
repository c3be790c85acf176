/*
 * Parses a payment-result JSON string into a PayResult, filling erroCode, erroMsg and count when
 * they are present. A JSONException is printed rather than thrown, and the partly filled bean is
 * still returned.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultJson {
		
	public static PayResult getPayResultJosn(String json){
		
		PayResult payResult = new PayResult();
		try {
			JSONObject objpayResult = new JSONObject(json);
		
			
			if(!objpayResult.isNull("erroCode")){
				payResult.setErroCode(objpayResult.getString("erroCode"));
			}
			
			if(!objpayResult.isNull("erroMsg")){
				payResult.setErroMsg(objpayResult.getString("erroMsg"));
			}
			
			if(!objpayResult.isNull("count")){
				payResult.setCount(objpayResult.getInt("count"));
			}
			
			
		
	   } catch (JSONException e) {
		e.printStackTrace();
	  }
   return payResult;
  }
}
