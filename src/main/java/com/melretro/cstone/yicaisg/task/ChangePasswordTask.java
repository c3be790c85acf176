/*
 * Changes the member's password and returns the server's erroCode. getResult posts the old and new
 * passwords with token, timestamp and sign. When the reply is non-null and parses, onPostExecute
 * hands erroCode to the listener and leaves success or failure handling to the caller.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordTask extends BaseHttpTask {

	private String url = "http://mms.gem-mall.example/api/mem.change.password.php";

	private CreateMediaListener listener;
	private String token, timestamp, sign, old_password, new_password;

	public ChangePasswordTask(Context ctx, String token, String timestamp, String sign, String old_password, String new_password, CreateMediaListener listener) {
		super(ctx);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.old_password = old_password;
		this.new_password = new_password;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		// Both passwords go into the form exactly as passed to the constructor; the task does no
		// checking of them.
		map.put("old_password", old_password);
		map.put("new_password", new_password);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		// A null reply skips parsing and the callback entirely.
		if (rs != null) {
			try {
				JSONObject dataJsonObject = new JSONObject(rs);
				int errocode = dataJsonObject.getInt("erroCode");
				// The code is forwarded whatever its value, so a non-zero result still reaches the
				// listener.
				listener.doSuccess(errocode);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

	}

	public interface CreateMediaListener {
		public void doSuccess(int errorCode);
	}

}
