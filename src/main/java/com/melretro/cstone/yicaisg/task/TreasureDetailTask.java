/*
 * Fetches the detail record for one treasure item by id. getResult POSTs token, timestamp, sign
 * and id. onPostExecute reads erroCode and, when it is 0, builds a single TreasureDetailBean from
 * the "data" array via TreasureDetailFactory. Unlike the list tasks, the listener receives only
 * the bean, so any failure code is reduced to a null argument.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.TreasureDetailBean;
import com.melretro.cstone.yicaisg.factory.TreasureDetailFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasureDetailTask extends BaseHttpTask {

	private CreateMediaListener listener;

	public interface CreateMediaListener {
		/**
		 * Receives null for any nonzero erroCode; the code value itself is not passed on.
		 */
		public void doSuccess(TreasureDetailBean treasureDetailBeans);
	}

	private String url = "http://content.jewelshop.example/api/treature.get.treatureinfo.php";

	public TreasureDetailTask(Context context, String token, String timestamp,
			String sign, String id, CreateMediaListener listener) {

		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.id = id;
		this.listener = listener;
	}

	private String token, timestamp, sign, id;

	@Override
	protected String getResult() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		// id is already a String, so appending "" leaves it unchanged, except that a null id
		// becomes the text "null".
		map.put("id", id + "");

		return HttpOption.getResponseForPost(url, map);

	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		JSONObject jsonObject;
		try {

			jsonObject = new JSONObject(rs);
			int erroCode = jsonObject.getInt("erroCode");

			if (erroCode == 0) {
				JSONArray json = jsonObject.getJSONArray("data");

				// The factory takes the whole "data" array and returns one bean.
				TreasureDetailBean treasureDetailBean = TreasureDetailFactory.creatFromJsonArr(json);
				listener.doSuccess(treasureDetailBean);
			} else {
				listener.doSuccess(null);
			}

		} catch (JSONException e) {
			// On a parse failure the listener is not called at all, unlike the nonzero-code case
			// above.
			e.printStackTrace();
		}

	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

}
