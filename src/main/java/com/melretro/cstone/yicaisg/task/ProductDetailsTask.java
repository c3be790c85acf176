/*
 * Fetches one product's details by POSTing token, timestamp, sign and id to the endpoint in url,
 * then turns the JSON reply into ProductDetailsBean objects for the caller's listener. getResult
 * builds the form and returns the raw body, and onPostExecute parses it. The JSONArray hook
 * doSuccess is left empty, so results reach the listener only through onPostExecute. A nonzero
 * erroCode reaches the listener with a null list; zero hands it the list built from "data".
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;
import com.melretro.cstone.yicaisg.factory.ProductDetailsFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsTask extends BaseHttpTask  {

	private CreateMediaListener listener;
	
	/**
	 * Callback that receives either the parsed list with erroCode 0, or null with the server's
	 * nonzero erroCode.
	 */
	public interface CreateMediaListener{
		public void doSuccess(ArrayList<ProductDetailsBean> success,int erroCode);
	}
	private String url = "http://content.jewelshop.example/api/shop.get.productinfo.php";
	
	
	private String token, timestamp, sign,id;
	
	
	public ProductDetailsTask(Context context, String token, String timestamp,
			String sign,String id,CreateMediaListener listener) {
	
		super(context);
		
		this.token=token;
		this.timestamp=timestamp;
		this.sign=sign;
		this.id=id;
		this.listener=listener;
	}
	@Override
	protected String getResult() {
		HashMap<String,String> map = new HashMap<String , String>();
		
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("id", id);
		
		String json = HttpOption.getResponseForPost(url, map);
		// String concatenation turns a null body into the text "null-1", so building the log
		// message does not throw.
		Log.d("json", json+"-1");
		return json;
		
		
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {


		
	}
	@Override
	protected void onPostExecute(String rs) {
		
		super.onPostExecute(rs);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rs);
			// getInt throws JSONException when erroCode is missing or not numeric, which lands in
			// the catch below and skips the listener.
			int erroCode=jsonObject.getInt("erroCode");
			if (erroCode!=0) {
				listener.doSuccess(null,erroCode);
			}else {
				JSONArray json=jsonObject.getJSONArray("data");
				ArrayList<ProductDetailsBean> productDetailsBean = ProductDetailsFactory.createFromJsonArr(json);
				listener.doSuccess(productDetailsBean,erroCode);
				
			}
		} catch (JSONException e) {
			
			// Parse failures are only printed; the listener gets no call.
			e.printStackTrace();
		}
		
		
	}
	
	

	

}
