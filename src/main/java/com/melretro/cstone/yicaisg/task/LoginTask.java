/*
 * Sends login credentials with device and client identifiers and delivers account data through
 * CreateMediaListener. getResult posts all eight stored values. onPostExecute only handles
 * failure, passing null when erroCode is nonzero. The account list is built in
 * doSuccess(JSONArray) by LoginFactory and handed to the same listener method. The listener
 * therefore sees null for a failed login and a list whenever doSuccess(JSONArray) runs.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.LoginBean;
import com.melretro.cstone.yicaisg.factory.LoginFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	登录
 * 
 */
public class LoginTask extends BaseHttpTask {

	private String url = "http://mms.example/api/mem.get.token.php";
	private String mobile, password, uuid, device_type, token, timestamp, sign,
			clientid;
	private CreateMediaListener listener;

	public LoginTask(Context context, String mobile, String password,
			String uuid, String device_type, String token, String timestamp,
			String sign, String clientid, CreateMediaListener listener) {
		super(context);
		this.mobile = mobile;
		this.password = password;
		this.uuid = uuid;
		this.device_type = device_type;
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.clientid = clientid;
		this.listener = listener;
	}

	@Override
	protected String getResult() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("uuid", uuid);
		map.put("device_type", device_type);
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("clientid", clientid);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		// There is no null check on rs; the broad catch below absorbs a null or unparseable
		// response without calling the listener.
		try {
			JSONObject jsonObject = new JSONObject(rs);
			int errCode = jsonObject.getInt("erroCode");
			// A zero code is not reported from this method.
			if (errCode != 0) {
				listener.doSuccess(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
		// Works on a JSON array passed in directly and does not read erroCode, unlike
		// onPostExecute above.
		ArrayList<LoginBean> listInfo = LoginFactory.createFromJsonArr(json);
		listener.doSuccess(listInfo);
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface CreateMediaListener {
		void doSuccess(ArrayList<LoginBean> listInfo);
	}

}
