/*
 * Posts a mobile number together with token, timestamp and sign to the mobile verification
 * endpoint in url. The class holds no listener and reports nothing back to its caller. After the
 * request, onPostExecute parses the body only when it is non-null. A reply that is not JSON, or
 * that lacks an integer erroCode, is printed as a stack trace.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVerificationCodeTask extends BaseHttpTask {

	private String token, timestamp, sign;
	private String mobile;
	private String url = "http://members.shop.example/api/mem.verify.mobile.php";

	/**
	 * 
	 * The constructor of GetVerificationCodeTask
	 */
	public GetVerificationCodeTask(Context context, String token, String timestamp,
			String sign, String mobile) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.mobile = mobile;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("mobile", mobile);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		// Parsing is attempted only on a non-null body; a null response is skipped entirely.
		if (rs != null) {
			try {
				JSONObject json = new JSONObject(rs);
				json.getInt("erroCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This hook is empty, so whatever the base class passes to it is ignored.
	 */
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}
	
}
