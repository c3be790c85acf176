/*
 * Fetches a treasure list selected by a type and value pair, posting them with token, timestamp
 * and sign to the endpoint in url. onPostExecute parses the reply and logs erroCode. For code 0,
 * it turns the data array into TreasureHome objects with GetTreasureListFactory; for any other
 * code, the listener gets null. The listener receives no code, so null is its only sign of a
 * non-zero erroCode. A reply that does not parse gives no callback.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.been.TreasureHome;
import com.melretro.cstone.yicaisg.factory.GetTreasureListFactory;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTreasureListTask extends BaseHttpTask {

	private String token, timestamp, sign;
	/**
	 * Both are posted as the form keys type and value.
	 */
	private String type, value;
	private String url = "http://content.shop.example/api/treature.get.treaturelist.php";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of GetTreasureListTask
	 */
	public GetTreasureListTask(Context context, String token, String timestamp, String sign,
			String type, String value, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.type = type;
		this.value = value;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		// Appending an empty string turns a null type into the text "null" rather than putting a
		// null value into the map.
		map.put("type", type + "");
		map.put("value", value);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject json = new JSONObject(rs);
			int erroCode = json.getInt("erroCode");
			log.d("erroCode", "erroCode : " + erroCode);
			if (erroCode == 0) {
				JSONArray jsonArray = json.getJSONArray("data");
				List<TreasureHome> list = GetTreasureListFactory
						.creatFromJsonArr(jsonArray);
				listener.doSuccess(list);
			} else {
				// A null list here means a non-zero erroCode; for example, code 2 gives
				// doSuccess(null).
				listener.doSuccess(null);
			}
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

		void doSuccess(List<TreasureHome> list);
	}

}
