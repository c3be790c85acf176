/*
 * Loads one order's details by posting token, timestamp, sign and the order id to the endpoint in
 * url. The class leaves onPostExecute to BaseHttpTask and implements only the doSuccess(JSONArray)
 * hook. That hook maps the array it receives into GetOrderDetailBean objects with
 * GetOrderDetailFactory and passes the whole list to the listener. No error code reaches the
 * listener from this class.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.GetOrderDetailBean;
import com.melretro.cstone.yicaisg.factory.GetOrderDetailFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GetOrderDetailTask extends BaseHttpTask {

	/**
	 * id is a String here and is posted as given, with no conversion.
	 */
	private String token, timestamp, sign, id;
	private String url = "http://orders.shop.example:8082/api/shop.get.orderinfo.aspx";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of GetOrderDetailTask
	 */
	public GetOrderDetailTask(Context context, String token, String timestamp, String sign,
			String id, CreateMediaListener listener) {
		super(context);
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
		map.put("id", id);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
		ArrayList<GetOrderDetailBean> list = GetOrderDetailFactory
				.creatFromJsonArr(json);
		// The list may hold several entries; it is passed on whole, without picking one.
		listener.doSuccess(list);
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

		public void doSuccess(ArrayList<GetOrderDetailBean> list);
	}

}
