/*
 * Pages through the user's saved products and passes them, with erroCode, to CreateMediaListener.
 * getResult posts token, timestamp, sign, start and limit and logs the raw response. When the code
 * is 0, onPostExecute turns the data array into AcquisitionOfGoodsListBean items via
 * AcquisitionOfGoodsListFactory; otherwise it passes null with the code.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.AcquisitionOfGoodsListBean;
import com.melretro.cstone.yicaisg.factory.AcquisitionOfGoodsListFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取个人中心商品收藏
 * 
 */
public class ProductColletionTask extends BaseHttpTask {

	private String url = "http://oms.example:8082/api/shop.get.collectionlist.aspx";
	private String token, timestamp, sign, start, limit;
	private CreateMediaListener listener;

	public ProductColletionTask(Context context, String token,
			String timestamp, String sign, String start, String limit,
			CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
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
		// start and limit are sent as given, including empty strings, unlike the order list task,
		// which drops empty values.
		map.put("start", start);
		map.put("limit", limit);
		String json = HttpOption.getResponseForPost(url, map);
		Log.d("成功返回", json);
		return json;
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject object = new JSONObject(rs);
			int erroCode = object.getInt("erroCode");

			// A nonzero code gives the listener null, so a caller that iterates the list must
			// check the code first.
			if (erroCode != 0) {

				listener.doSuccess(null, erroCode);

			} else {

				JSONArray json = object.getJSONArray("data");
				// 创建
				ArrayList<AcquisitionOfGoodsListBean> list = 	AcquisitionOfGoodsListFactory
						.creatFromJsonArr(json);
				// 回调接口
				listener.doSuccess(list, erroCode);

			}
		} catch (JSONException e) {
			// JSON errors are only printed, and the listener is not called.
			e.printStackTrace();
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	public interface CreateMediaListener {
		void doSuccess(ArrayList<AcquisitionOfGoodsListBean> list, int erroCode);
	}

}
