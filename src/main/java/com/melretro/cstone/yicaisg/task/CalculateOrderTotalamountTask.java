/*
 * Asks the server to price an order and returns the total plus detail lines. The product, present
 * and card lists are sent as strings already encoded by the caller, credit as an int turned into
 * text, and code as given. getResult logs each of these under the "tag12" tag before the POST.
 * onPostExecute acts only when erroCode is 0, reading data as an integer price followed by an
 * array of detail strings. Any other code, or a reply of another shape, produces no callback.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.pelnoza.framework.util.log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalculateOrderTotalamountTask extends BaseHttpTask {

	private String url = "http://oms.gem-mall.example:8082/api/shop.calculate.ordertotalamount.aspx";

	private CreateMediaListener listener;
	private String token, timestamp, sign, product_list, present_list, card_list, code;
	private int credit;

	public CalculateOrderTotalamountTask(Context ctx, String token, String timestamp, String sign, String product_list, String present_list, String card_list, int credit, String code, CreateMediaListener listener) {
		super(ctx);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.product_list = product_list;
		this.present_list = present_list;
		this.card_list = card_list;
		this.credit = credit;
		this.code = code;
		this.listener = listener;
	}

	@Override
	protected String getResult() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		// Each value is logged right after it goes into the map, so the log shows what is sent;
		// token and sign are not logged.
		log.e("tag12", "timestamp : " + timestamp);
		map.put("sign", sign);

		map.put("product_list", product_list);
		log.e("tag12", "product_list : " + product_list);
		map.put("present_list", present_list);
		log.e("tag12", "present_list : " + present_list);
		map.put("card_list", card_list);
		log.e("tag12", "card_list : " + card_list);
		map.put("credit", credit + "");
		log.e("tag12", "credit : " + credit);
		map.put("code", code);
		log.e("tag12", "code : " + code);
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
			if (jsonObject.getInt("erroCode") == 0) {
				// data[0] is the total price, data[1] the list of detail lines
				JSONArray array = jsonObject.getJSONArray("data");
				// getInt takes the int value of a number, so a price of 128.5 would arrive as 128.
				int price = array.getInt(0);
				JSONArray detailArr = array.getJSONArray(1);
				String detail[] = new String[detailArr.length()];
				// Copies the detail entries in order into a plain array; for example, two entries
				// become a String[2].
				for (int k = 0; k < detailArr.length(); k++) {
					detail[k] = detailArr.getString(k);
				}
				listener.doSuccess(price, detail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public interface CreateMediaListener {
		public void doSuccess(int price, String[] detail);
	}

}
