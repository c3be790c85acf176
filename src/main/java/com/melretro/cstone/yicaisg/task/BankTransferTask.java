/*
 * Asks the server to pay an order by bank transfer and reports the resulting erroCode. The order
 * id is held as an int and turned into a decimal string for the POST, alongside token, timestamp
 * and sign. onPostExecute reads erroCode from the JSON reply and passes it on unchanged.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankTransferTask extends BaseHttpTask {

	private String url = "http://oms.gem-mall.example:8082/api/shop.pay.orderbybanktrans.aspx";

	private CreateMediaListener listener;
	private String token, timestamp, sign;
	private int id;

	public BankTransferTask(Context ctx, String token, String timestamp, String sign, int id, CreateMediaListener listener) {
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
		// id + "" converts the int to its decimal text; for example, 1024 becomes "1024".
		map.put("id", id + "");
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);

		try {
			JSONObject jsonObject = new JSONObject(rs);
			// A reply without an integer erroCode throws here and skips the callback.
			listener.doSuccess(jsonObject.getInt("erroCode"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface CreateMediaListener {
		public void doSuccess(int erroCode);
	}

}
