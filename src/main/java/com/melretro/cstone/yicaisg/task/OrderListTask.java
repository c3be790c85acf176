/*
 * Retrieves the user's order list, with optional condition and paging, and reports it through
 * CreateMediaListener along with erroCode. getResult sends only those optional values that are not
 * empty strings. On code 0, onPostExecute converts the data array with GetOrderListFactory;
 * otherwise it passes null with the code.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.GetOrderListBean;
import com.melretro.cstone.yicaisg.factory.GetOrderListFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取订单列表
 * 
 */
public class OrderListTask extends BaseHttpTask {

	private String url = "http://oms.example:8082/api/shop.get.orderlist.aspx";
	private String token, timestamp, sign, condition, start, limit;
	private CreateMediaListener listener;

	public OrderListTask(Context context, String token, String timestamp,
			String sign, String condition, String start, String limit,
			CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.condition = condition;
		this.start = start;
		this.limit = limit;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		// An empty string leaves the key out entirely, so passing "" for condition sends no
		// condition field. "".equals(null) is false, so a null value is still put into the map.
		if (!"".equals(condition)) {
			map.put("condition", condition);
		}
		if (!"".equals(start)) {
			map.put("start", start);
		}
		if (!"".equals(limit)) {
			map.put("limit", limit);
		}
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject object = new JSONObject(rs);
			int erroCode = object.getInt("erroCode");

			if (erroCode != 0) {

				listener.doSuccess(null, erroCode);

			} else {

				// Only reached on code 0. A missing or non-array data field throws and is caught
				// below without a callback.
				JSONArray json = object.getJSONArray("data");
				// 创建
				ArrayList<GetOrderListBean> list = GetOrderListFactory
						.creatFromJsonArr(json);
				// 回调接口
				listener.doSuccess(list, erroCode);

			}
		} catch (JSONException e) {
			// JSON errors are only printed, so the listener hears nothing in that case.
			e.printStackTrace();
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	public interface CreateMediaListener {
		void doSuccess(ArrayList<GetOrderListBean> list, int erroCode);
	}
}
