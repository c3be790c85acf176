/*
 * Submits edited member data and reports the server's erroCode. The data travels as one item
 * string, sent as given with token, timestamp and sign in the POST. onPostExecute parses the reply
 * and forwards erroCode unchanged.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePersonDataTask extends BaseHttpTask {

	private String url = "http://mms.gem-mall.example/api/mem.submit.memberinfo.php";

	private CreateMediaListener listener;
	/**
	 * item carries the whole submitted payload in one string, in whatever format the caller built.
	 */
	private String token, timestamp, sign, item;

	public ChangePersonDataTask(Context ctx, String token, String timestamp, String sign, String item, CreateMediaListener listener) {
		super(ctx);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.item = item;
		this.listener = listener;
	}

	@Override
	protected String getResult() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("item", item);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		// Parse errors, including a missing erroCode, are printed and the listener is not called.
		try {
			JSONObject dataJsonObject = new JSONObject(rs);
			int errocode = dataJsonObject.getInt("erroCode");
			listener.doSuccess(errocode);
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	public interface CreateMediaListener {
		public void doSuccess(int errorCode);
	}

}
