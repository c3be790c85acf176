/*
 * Resets a member's password: getResult POSTs token, timestamp, sign, the verification code,
 * new_password and mobile, and onPostExecute reads only erroCode from the reply and passes it to
 * the listener. No data payload is parsed.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordTask extends BaseHttpTask {

	private CreateMediaListener listener;

	public interface CreateMediaListener {
		/**
		 * Receives the server's erroCode; 0 is the value the other tasks here treat as success.
		 */
		public void doSuccess(int erroCode);
	}

	private String url = "http://members.jewelshop.example/api/mem.reset.password.php";



	public ResetPasswordTask(Context context, String token, String timestamp,
			String sign, String code, String new_password, String mobile,

			CreateMediaListener listener) {
		super(context);

		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.code = code;
		this.new_password = new_password;
		this.mobile = mobile;

		this.listener = listener;
	}

	private String token, timestamp, sign, code, new_password, mobile;

	@Override
	protected String getResult() {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("code", code);
		map.put("new_password", new_password);
		map.put("mobile", mobile);

		return HttpOption.getResponseForPost(url, map);

	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	@Override
	protected void onPostExecute(String rs) {

		super.onPostExecute(rs);
		// A null reply produces no callback.
		if (rs != null) {
			JSONObject jsonObject;

			try {
				jsonObject = new JSONObject(rs);

				// If erroCode is missing or not an integer, the JSONException branch runs and the
				// listener hears nothing.
				int erroCode = jsonObject.getInt("erroCode");

				listener.doSuccess(erroCode);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
