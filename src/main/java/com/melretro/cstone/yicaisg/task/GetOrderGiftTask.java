/*
 * Posts token, timestamp, sign and a product_list string to the order-detail endpoint in url and
 * turns the reply's data array into OrderGiftsCouponsAndCanBeIntegratedBean objects. onPostExecute
 * does the decoding: erroCode 0 yields the factory's list, any other code yields null, and the
 * code is passed along in both cases. The doSuccess(JSONArray) hook is empty, so the listener
 * hears only from onPostExecute. It hears nothing when the reply fails to parse.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.OrderGiftsCouponsAndCanBeIntegratedBean;
import com.melretro.cstone.yicaisg.factory.OrderGiftsCouponsAndCanBeIntegratedFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderGiftTask extends BaseHttpTask {

	private String token, timestamp, sign;
	/**
	 * This field is set from the constructor's productList argument and posted under the key
	 * product_list; its format is not checked here.
	 */
	private String product_list;
	private String url = "http://orders.shop.example:8082/api/shop.get.orderdetailinfo.aspx";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of GetOrderGiftTask
	 */
	public GetOrderGiftTask(Context context, String token, String timestamp, String sign,
			String productList, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.product_list = productList;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("product_list", product_list);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject json = new JSONObject(rs);
			int erroCode = json.getInt("erroCode");
			// For example, a reply with erroCode 3 calls doSuccess(null, 3) without reading data.
			if (erroCode != 0) {
				listener.doSuccess(null, erroCode);
			} else {
				// data is read only for code 0; if it is absent or not an array, the JSONException
				// is caught and no callback follows.
				JSONArray jsonArray = json.getJSONArray("data");
				ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean> list = OrderGiftsCouponsAndCanBeIntegratedFactory
						.creatFromJsonArr(jsonArray);
				listener.doSuccess(list, erroCode);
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
	 * Description: 该组件还要返回的数据
	 * </p>
	 */
	public interface CreateMediaListener {

		public void doSuccess(
				ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean> list,
				int erroCode);
	}

}
