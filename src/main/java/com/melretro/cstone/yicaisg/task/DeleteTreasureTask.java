/*
 * Posts token, timestamp, sign and a numeric id to the delete endpoint in url and forwards the
 * reply's erroCode to the listener. onPostExecute calls listener.doSuccess(erroCode) for every
 * reply that parses, so the listener has to check the code itself. The doSuccess(JSONArray) hook
 * is empty.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteTreasureTask extends BaseHttpTask {

	private String token, timestamp, sign;
	private int id;
	private String url = "http://content.shop.example/api/treature.delete.treature.php";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of DeleteTreasureTask
	 */
	public DeleteTreasureTask(Context context, String token, String timestamp, String sign,
			int id, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.id = id;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		// id is an int field, so it is turned into text for the string-only form map; for example,
		// id 42 is sent as "42".
		map.put("id", id + "");
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject json = new JSONObject(rs);
			int erroCode = json.getInt("erroCode");
			// This call happens for any erroCode, non-zero included; only a parse failure skips
			// it.
			listener.doSuccess(erroCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	/**
	 * <p>
	 * Title: CreateMediaListener　　　　　　　　　　
	 * </p>
	 * <p>
	 * Description: 从后台取得的数据进行下一步操作
	 * </p>
	 */
	public interface CreateMediaListener {

		void doSuccess(int erroCode);
	}

}
