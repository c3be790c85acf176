/*
 * Asks the server whether the game is open and passes the answer to the listener as a string.
 * getResult posts token, timestamp and sign. When erroCode is 0, onPostExecute takes the first
 * element of the data array.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取游戏开启状态
 *
 */
public class IsOpenGameTask extends BaseHttpTask {
	
	private String url = "http://mms.example/api/game.open.php";
	private String token, timestamp, sign;
	private CreateMediaListener listener;

	public IsOpenGameTask(Context context, String token, String timestamp,
			String sign, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		if (rs != null) {
			try {
				JSONObject jsonObject = new JSONObject(rs);
				int erroCode = jsonObject.getInt("erroCode");
			
				// Any nonzero code ends here with no callback, so callers must not wait on the
				// listener to learn of a failure.
				if(erroCode == 0){
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// getString converts non-string values, so a numeric 1 in the array arrives as
					// "1". An empty data array throws and is caught below.
					String isOpenGame = jsonArray.getString(0);
				
					listener.doSuccess(isOpenGame);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}
	
	/**
	 * 	回调接口
	 *
	 */
	public interface CreateMediaListener{
		/**
		 * Receives only the raw first data element; the caller decides what it means.
		 */
		void doSuccess(String isOpenGame);
	}

}
