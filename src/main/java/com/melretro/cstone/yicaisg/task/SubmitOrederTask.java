/*
 * Submits an order. The constructor stores the address id, invoice, product and present lists,
 * message, card list, credit and code alongside token, timestamp and sign, and getResult POSTs all
 * eleven as form fields. onPostExecute turns the reply into SubmitOrdersBean objects. Unlike most
 * tasks here, it also calls the listener when the reply cannot be parsed as expected, passing null
 * with erroCode -1.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.SubmitOrdersBean;
import com.melretro.cstone.yicaisg.factory.SubmitOrdersFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrederTask extends BaseHttpTask {

	private CreateMediaListener listener;

	public interface CreateMediaListener {
		public void doSuccess(ArrayList<SubmitOrdersBean> list, int erroCode);
	}

	private String url = "http://orders.jewelshop.example:8082/api/shop.submit.order.aspx";
/**
 * 提交
 * @param context
 * @param token
 * @param timestamp
 * @param sign
 * @param addressid
 * @param invoice
 * @param product_list
 * @param present_list
 * @param message
 * @param card_list
 * @param credit
 * @param code
 * @param listener
 */
	public SubmitOrederTask(Context context, String token, String timestamp,
			String sign, String addressid, String invoice,String product_list,
			String present_list,String message , String card_list,
			String credit,String code, CreateMediaListener listener) {

		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.addressid = addressid;
		this.invoice = invoice;
		this.product_list=product_list;
		this.present_list=present_list;
		this.message = message;
		this.card_list = card_list;
		this.credit = credit;
		
		this.code=code;
		this.listener = listener;
	}

	private String token, timestamp, sign, addressid, message, invoice;
	/**
	 * product_list, present_list and card_list are single strings, so any list structure must be
	 * serialized by the caller before construction.
	 */
	private String product_list,present_list,code,card_list,credit;

	@Override
	protected String getResult() {

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("addressid", addressid);
		map.put("invoice", invoice);
		map.put("product_list", product_list);
		map.put("present_list", present_list);
		map.put("message", message);
		map.put("card_list", card_list);
		map.put("credit", credit);
		map.put("code", code);
		


		return HttpOption.getResponseForPost(url, map);

	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	@Override
	protected void onPostExecute(String rs) {

		super.onPostExecute(rs);
		// A null reply produces no callback, even though parse failures below do.
		if (rs != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(rs);
				int erroCode = jsonObject.getInt("erroCode");
				// For example, erroCode 3 gives doSuccess(null, 3), while erroCode 0 goes on to
				// read "data".
				if (erroCode!=0) {
					listener.doSuccess(null, erroCode);
				} else {
					JSONArray json = jsonObject.getJSONArray("data");
					ArrayList<SubmitOrdersBean> submitOrdersBean =SubmitOrdersFactory.creatFromJsonArr(json);
					listener.doSuccess(submitOrdersBean, erroCode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The listener sees erroCode -1 with a null list when the reply is not valid JSON,
				// lacks an integer erroCode, or has a missing or non-array "data" field.
				listener.doSuccess(null, -1);
			}
		}

	}

}
