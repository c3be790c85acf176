/*
 * Posts token, timestamp and sign to the credit view endpoint in url and reports only the reply's
 * erroCode to the listener. getResult returns the response body. onPostExecute parses it and calls
 * doSuccess(erroCode) for any code, zero or not, and reads no other field of the reply. A reply
 * that is not JSON, or has no integer erroCode, is printed and the listener is not called.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPointTask extends BaseHttpTask {

	private String token, timestamp, sign;
	private String url = "http://members.shop.example/view/view.credit.php";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of GetPointTask
	 */
	public GetPointTask(Context context, String token, String timestamp, String sign,
			CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject json = new JSONObject(rs);
			int erroCode = json.getInt("erroCode");
			// This class does not branch on the code; each value goes straight to the listener for
			// it to interpret.
			listener.doSuccess(erroCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	/**
	 * <p>
	 * Title: CreateMediaListener　　　　　　　　　　
	 * </p>
	 * <p>
	 * Description: 从后台取得的数据进行下一步操作
	 * </p>
	 */
	public interface CreateMediaListener {

		public void doSuccess(int erroCode);
	}

}
