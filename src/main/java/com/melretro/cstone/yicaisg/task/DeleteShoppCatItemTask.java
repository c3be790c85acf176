/*
 * Posts the token, timestamp, sign and an idlist string to the cart-item removal endpoint in url
 * and tells the listener when the server reports success. getResult builds the form from the
 * fields the constructor set and returns the raw response text. onPostExecute parses that text and
 * calls the listener's no-argument doSuccess only when erroCode is 0. Any other code, or a reply
 * that fails to parse, leads to no listener call.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteShoppCatItemTask extends BaseHttpTask {

	/**
	 * idlist is posted as one string exactly as given; nothing here splits or checks it.
	 */
	private String token, timestamp, sign, idlist;
	private String url = "http://orders.shop.example:8082/api/shop.remove.shoppingcartitem.aspx";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of DeleteShoppCatItemTask
	 */
	public DeleteShoppCatItemTask(Context context, String token, String timestamp,
			String sign, String idlist, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.idlist = idlist;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("idlist", idlist);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject json = new JSONObject(rs);
			// getInt throws JSONException when erroCode is missing or cannot be read as an int;
			// the catch below then takes over, and the listener is not called.
			int erroCode = json.getInt("erroCode");
			if (erroCode == 0) {
				listener.doSuccess();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
		// This hook only writes a log line; the listener is notified from onPostExecute, not from
		// here.
		Log.d("addShopCat", "Success");
	}

	/**
	 * <p>
	 * Title: CreateMediaListener　　　　　　　　　　
	 * </p>
	 * <p>
	 * Description: 该组件要返回的数据
	 * </p>
	 */
	public interface CreateMediaListener {

		public void doSuccess();
	}

}
