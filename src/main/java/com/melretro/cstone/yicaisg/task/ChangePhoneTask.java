/*
 * Posts a mobile number with a password, plus token, timestamp and sign. The reply is handled in
 * onPostExecute. A null reply is skipped. Any other reply is parsed, and its erroCode, zero or
 * not, is passed to the listener, so the caller decides what each code means. A reply that cannot
 * be parsed only prints a stack trace.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneTask extends BaseHttpTask{

	private String url="http://member.example/api/mem.verify.mobilewithpwd.php";
	private String token,timestamp,sign,mobile,password;
	
	
	private CreateMediaListener listener;
	
	public ChangePhoneTask(Context context,String token,String timestamp,String sign,String mobile,String password,CreateMediaListener listener) {
		super(context);
		this.token=token;
		this.timestamp=timestamp;
		this.sign=sign;
		this.mobile=mobile;
		this.password=password;
		this.listener=listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("mobile", mobile);
		map.put("password", password);
		
		return HttpOption.getResponseForPost(url, map);
	}
	
	
	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		// Without this check a null reply would reach the JSONObject parser; with it, a null reply
		// simply produces no callback.
		if (rs != null) {
			try {
				JSONObject object=new JSONObject(rs);
				int erroCode=object.getInt("erroCode");
					// Every code is delivered: erroCode 0 arrives as doSuccess(0), and erroCode 2
					// arrives as doSuccess(2).
					listener.doSuccess(erroCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
	}
	
	
	public interface CreateMediaListener {
		public void doSuccess(int code);
	}
}
