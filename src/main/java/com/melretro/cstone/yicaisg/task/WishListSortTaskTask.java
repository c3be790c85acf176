/*
 * Submits the user's wish list. getResult POSTs token, timestamp and sign plus list, a single
 * string the caller prepares. onPostExecute passes the reply's erroCode to the listener, and no
 * data payload is read from the response.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishListSortTaskTask extends BaseHttpTask {

	private CreateMediaListener listener;
	
	public interface CreateMediaListener{
		public void doSuccess(int erroCode);
	}
	
	private String url = "http://content.jewelshop.example/api/treature.submit.wishlist.php";
	
	
	public WishListSortTaskTask(Context context, String token,
			String timestamp, String sign, String list,
			CreateMediaListener listener) {
		super(context);
		
		
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.list = list;
		this.listener = listener;
	}
	/**
	 * list is sent exactly as given, so its format is whatever the caller serialized.
	 */
	private String token, timestamp, sign,list;
	
	@Override
	protected String getResult() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("list", list);
		
		return HttpOption.getResponseForPost(url, map);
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
		    
		    // A missing or non-integer erroCode throws here and the listener is skipped.
		    int erroCode = jsonObject.getInt("erroCode");		    
		    
		    // The code is forwarded as is; 0 is what sibling tasks treat as success.
		    listener.doSuccess(erroCode);
		   
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		
	}
	
}
