/*
 * Updates a shopping-cart line by POSTing id, specsn, count and sid with token, timestamp and
 * sign. Unlike most tasks here it has no onPostExecute override; its listener fires from the
 * doSuccess(JSONArray) hook, so when the listener runs depends on when the base class invokes that
 * hook.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ShoppCatItemUpdateTask extends BaseHttpTask {

	private CreateMediaListener listener;

	public interface CreateMediaListener {
		/**
		 * Carries no arguments, so callers learn only that the hook ran, not any erroCode or data.
		 */
		public void doSuccess();
	}

	private String url = "http://orders.jewelshop.example:8082/api/shop.update.shoppingcartitem.aspx";

	public ShoppCatItemUpdateTask(Context context, String token,
			String timestamp, String sign, String id, String specsn,
			String count,String sid, CreateMediaListener listener) {

		super(context);

		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.id = id;
		this.specsn = specsn;
		// count is kept as text, so the caller formats the quantity before building the task.
		this.count = count;
		this.sid=sid;
		this.listener = listener;
	}

	private String token, timestamp, sign, id, specsn, count,sid;

	@Override
	protected String getResult() {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("id", id);
		map.put("specsn", specsn);
		map.put("count", count);
		map.put("sid", sid);

		return HttpOption.getResponseForPost(url, map);

	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
		// The array passed in is ignored; only the fact of the call is reported.
		listener.doSuccess();

	}

}
