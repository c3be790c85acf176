/*
 * Fetches the main-page store content. getResult POSTs token, timestamp and sign, and
 * onPostExecute parses the reply, building StoreBean objects from the "data" array when erroCode
 * is 0. The listener receives (list, 0) on success or (null, code) otherwise, and gets no call if
 * parsing throws.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.StoreBean;
import com.melretro.cstone.yicaisg.factory.StoreFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreTask extends BaseHttpTask {

	private CreateMediaListener listener;

	public interface CreateMediaListener {
		/**
		 * Check erroCode before using list, since list is null for any nonzero code.
		 */
		public void doSuccess(ArrayList<StoreBean> list, int erroCode);
	}

	private String url = "http://content.jewelshop.example/api/shop.get.mainpage.php";

	public StoreTask(Context context, String token, String timestamp,
			String sign, CreateMediaListener listener) {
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
	 * Empty; parsing happens in onPostExecute instead.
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
			if (erroCode != 0) {
				listener.doSuccess(null, erroCode);
			} else {
				JSONArray json = jsonObject.getJSONArray("data");
				ArrayList<StoreBean> storeBeans = StoreFactory
						.createFromJsonArr(json);
				listener.doSuccess(storeBeans, erroCode);

			}
		} catch (JSONException e) {

			// Because the exception is only printed, a malformed reply produces no callback.
			e.printStackTrace();
		}

	}

}
