/*
 * Removes a product from the user's collection and calls back only when the server reports
 * success. getResult posts the product id with the session fields. onPostExecute reads erroCode
 * and calls the no-argument listener only when it is 0.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancleProductCollectionTask extends BaseHttpTask {

	private String url = "http://oms.gem-mall.example:8082/api/shop.cancel.productcollect.aspx";

	private CreateMediaListener listener;
	private String token, timestamp, sign, id;

	public CancleProductCollectionTask(Context ctx, String token, String timestamp, String sign, String id, CreateMediaListener listener) {
		super(ctx);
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
		// id is passed on as the string exactly as the caller supplied it.
		map.put("id", id);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
		
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);

		try {
			JSONObject dataJsonObject = new JSONObject(rs);
			int errocode = dataJsonObject.getInt("erroCode");
			// Example: erroCode 0 calls doSuccess(), while erroCode 1 returns with no callback, so
			// for the caller a failure looks the same as no reply.
			if (errocode == 0)
				listener.doSuccess();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public interface CreateMediaListener {
		public void doSuccess();
	}

}
