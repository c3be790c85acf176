/*
 * Loads the current user's list of receiving addresses. getResult sends only token, timestamp and
 * sign. onPostExecute turns the "data" array into ReceivingAddressBean objects through
 * ReceivingAddressFactory. The listener gets either that list with erroCode 0, or null with the
 * nonzero code.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.ReceivingAddressBean;
import com.melretro.cstone.yicaisg.factory.ReceivingAddressFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingAddressTask extends BaseHttpTask {

	private CreateMediaListener listener;

	public interface CreateMediaListener {
		/**
		 * list is null exactly when erroCode is nonzero.
		 */
		public void doSuccess(
				ArrayList<ReceivingAddressBean> list,
				int erroCode);
	}

	private String url = "http://orders.jewelshop.example:8082/api/shop.get.addresslist.aspx";
/**
 * 地址信息
 * @param context
 * @param token
 * @param timestamp
 * @param sign
 * @param listener
 */
	public ShoppingAddressTask(Context context, String token,
			String timestamp, String sign, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.listener = listener;
	}

	private String token, timestamp, sign;

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);

		return HttpOption.getResponseForPost(url, map);

	}

	/**
	 * Left empty; results reach the listener only through onPostExecute.
	 */
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	@Override
	protected void onPostExecute(String rs) {

		super.onPostExecute(rs);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rs);
			int erroCode = jsonObject.getInt("erroCode");
			// Any nonzero value, negative or positive, takes this branch.
			if (erroCode != 0) {
				listener.doSuccess(null, erroCode);
			} else {
				// getJSONArray throws if "data" is missing or not an array, and the catch below
				// then prints the trace without calling the listener.
				JSONArray json = jsonObject.getJSONArray("data");
				ArrayList<ReceivingAddressBean> shoppingAdress = ReceivingAddressFactory
						.createFromJsonArr(json);
				listener.doSuccess(shoppingAdress, erroCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
