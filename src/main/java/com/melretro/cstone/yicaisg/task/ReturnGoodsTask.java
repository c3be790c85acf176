/*
 * Requests a return for an order item: getResult POSTs token, timestamp and sign plus id, reason
 * and amount, and onPostExecute forwards the reply's erroCode to the listener. The two numeric
 * inputs are kept as int and turned into text only when the form is built.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnGoodsTask extends BaseHttpTask {

	private CreateMediaListener listener;

	public interface CreateMediaListener {
		public void doSuccess(int erroCode);
	}

	private String url = "http://orders.jewelshop.example:8082/api/shop.return.order.aspx";

	public ReturnGoodsTask(Context context, String token, String timestamp,
			String sign, int id, String reason, int amount, CreateMediaListener listener) {

		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.id = id;
		this.reason = reason;
		this.amount = amount;
		this.listener = listener;
	}

	private String token, timestamp, sign, reason;
	/**
	 * Stored as int so callers pass numbers; they become strings in getResult.
	 */
	private int id, amount;

	@Override
	protected String getResult() {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);

		// Appending "" converts the int to decimal text, e.g. amount 3 becomes "3" and -2 becomes
		// "-2".
		map.put("id", id + "");
		map.put("reason", reason);
		map.put("amount", amount + "");

		return HttpOption.getResponseForPost(url, map);

	}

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

			// Any integer erroCode is passed through unchanged; this task does not interpret it.
			listener.doSuccess(erroCode);

		} catch (JSONException e) {
			// A body that is not JSON or lacks erroCode only prints the trace, with no callback.
			e.printStackTrace();
		}

	}

}
