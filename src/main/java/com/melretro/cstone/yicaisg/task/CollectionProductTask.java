/*
 * Posts a product id together with token, timestamp and sign. onPostExecute calls the listener
 * only when erroCode is 0. Non-zero codes and parse failures therefore produce no callback, and
 * the int the listener receives is always 0 in this class.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionProductTask extends BaseHttpTask{

	private String url="http://order.example:8082/api/shop.collect.product.aspx";
	private String token,timestamp,sign,id;
	
	private CreateMediaListener listener;
	
	public CollectionProductTask(Context context,String token,String timestamp,String sign,String id,CreateMediaListener listener) {
		super(context);
		this.token=token;
		this.timestamp=timestamp;
		this.sign=sign;
		this.id=id;
		this.listener=listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("id", id);
		
		return HttpOption.getResponseForPost(url, map);
	}
	
	
	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject object=new JSONObject(rs);
			int erroCode=object.getInt("erroCode");
			if (erroCode==0) {
				// This reads erroCode a second time from the same object, so the value passed here
				// is the 0 that was just tested.
				listener.doSuccess(object.getInt("erroCode"));
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
	}
	
	
	public interface CreateMediaListener {
		/**
		 * Despite the int parameter, non-zero codes never reach this method from this class.
		 */
		public void doSuccess(int erroCode);
	}
}
