/*
 * Posts a phone-number change request made of token, timestamp, sign, the new mobile number and a
 * code. getResult builds these five form fields and returns the raw reply from
 * HttpOption.getResponseForPost. onPostExecute then parses that reply and calls the listener only
 * when erroCode is 0. A non-zero code, or a reply that fails to parse, produces no callback at
 * all.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneInCodeTask extends BaseHttpTask{

	private String url="http://member.example/api/mem.change.mobile.php";
	/**
	 * Nothing here checks these values; each one is put into the form exactly as the caller passed
	 * it.
	 */
	private String token,timestamp,sign,mobile,code;
	
	
	private CreateMediaListener listener;
	
	public ChangePhoneInCodeTask(Context context,String token,String timestamp,String sign,String mobile,String code,CreateMediaListener listener) {
		super(context);
		this.token=token;
		this.timestamp=timestamp;
		this.sign=sign;
		this.mobile=mobile;
		this.code=code;
		this.listener=listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("mobile", mobile);
		map.put("code", code);
		
		return HttpOption.getResponseForPost(url, map);
	}
	
	
	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject object=new JSONObject(rs);
			// getInt throws when erroCode is missing or not numeric. The catch below only prints
			// the stack trace, so the listener is not called.
			int erroCode=object.getInt("erroCode");
			if (erroCode==0) {
				listener.doSuccess();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
	}
	
	
	@Override
	protected void doFaild(int code, String errMsg) {
	}
	
	
	public interface CreateMediaListener {
		/**
		 * Takes no arguments because it fires only for erroCode 0.
		 */
		public void doSuccess();
	}
}
