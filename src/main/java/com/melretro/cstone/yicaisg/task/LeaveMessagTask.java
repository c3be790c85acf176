/*
 * Submits a comment for the item with the given id and reports the server's erroCode. The
 * constructor stores the values, getResult posts them and logs the raw response, and onPostExecute
 * passes whatever erroCode the server returned, zero or not, to the listener.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	杂志留言 
 * 
 */
public class LeaveMessagTask extends BaseHttpTask {

	private String url = "http://acms.example/api/maga.submit.comment.php";
	private String token, timestamp, sign, id, comment;
	private CreateMediaListener listener;

	public LeaveMessagTask(Context context, String token, String timestamp,
			String sign, String id, String comment,
			CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.id = id;
		this.comment = comment;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("id", id);
		map.put("comment", comment);
		String json = HttpOption.getResponseForPost(url, map);
		// Prefixing with an empty string lets a null response be logged as the text null.
		Log.d("成功返回", "" + json);
		return json;
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		if (rs != null) {
			try {
				JSONObject jsonObject = new JSONObject(rs);
				int erroCode = jsonObject.getInt("erroCode");
				// Unlike the list tasks, success and failure share this one callback, and the
				// caller tells them apart by the code.
				listener.doSuccess(erroCode);
			} catch (JSONException e) {
				// A body without a numeric erroCode produces no callback.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	public interface CreateMediaListener {
		void doSuccess(int errorCode);
	}

}
