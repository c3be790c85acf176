/*
 * Posts a single item string together with token, timestamp and sign, and reports the server's
 * erroCode to the listener. onPostExecute delivers every code that parses, zero or not. A reply
 * that cannot be parsed ends with a printed stack trace and no callback.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommintTreasureTask extends BaseHttpTask{

	private String url="http://content.example/api/treature.submit.treature.php";
	/**
	 * item goes out as one form value exactly as given, so the caller must supply it already in
	 * the form the server expects.
	 */
	private String token,timestamp,sign,item;
	
	private CreateMediaListener listener;
	
	public CommintTreasureTask(Context context,String token,String timestamp,String sign,String item,CreateMediaListener listener) {
		super(context);
		this.token=token;
		this.timestamp=timestamp;
		this.sign=sign;
		this.item=item;
		this.listener=listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("item", item);
		
		return HttpOption.getResponseForPost(url, map);
	}
	
	
	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject object=new JSONObject(rs);
			int erroCode=object.getInt("erroCode");
				// No check on the code is made here; for example, erroCode 1 arrives as
				// doSuccess(1).
				listener.doSuccess(erroCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
	}
	
	
	public interface CreateMediaListener {
		public void doSuccess(int code);
	}
}
