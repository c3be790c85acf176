/*
 * Requests the product category list for a given type and reports it through CreateMediaListener.
 * getResult sends the four stored values as a POST form and returns the response text. When
 * erroCode is 0, onPostExecute converts the data array with GoodSortTypeFactory. A nonzero code is
 * passed on with a null list, so the caller can tell a failure from an empty result.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.GoodSortTypeBean;
import com.melretro.cstone.yicaisg.factory.GoodSortTypeFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取产品分类列表
 *
 */
public class GoodSortTypeTask extends BaseHttpTask {
	
	private String url = "http://acms.example/api/shop.get.conditionlist.php";
	private String token, timestamp, sign, type;
	private CreateMediaListener listener;

	public GoodSortTypeTask(Context context, String token, String timestamp,
			String sign, String type, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("type", type);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		// A null response is dropped silently here, with no toast and no callback.
		if(rs != null){
			try {
				JSONObject jsonObject = new JSONObject(rs);
				int erroCode = jsonObject.getInt("erroCode");
				
				//异常
				if(erroCode != 0){
					listener.doSuccess(null, erroCode);
				}else{
					//正常
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					//创建
					ArrayList<GoodSortTypeBean> list =GoodSortTypeFactory.creatFromJsonArr(jsonArray);
					//回调接口
					listener.doSuccess(list, erroCode);
				}
			} catch (JSONException e) {
				// A body without erroCode or data, or with a data value that is not an array, ends
				// here without any callback.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Left empty; this task delivers its result from onPostExecute instead.
	 */
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}
	
	/**
	 * 	回调接口
	 *
	 */
	public interface CreateMediaListener{
		void doSuccess(ArrayList<GoodSortTypeBean> list, int erroCode);
	}

}
