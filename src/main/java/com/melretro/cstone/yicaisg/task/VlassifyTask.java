/*
 * Requests a member token by POSTing mobile, password, device uuid and type, client id, and token,
 * timestamp and sign. It has no onPostExecute override. Its doSuccess(JSONArray) hook converts the
 * array it receives into LoginBean objects and hands them to the listener. This class never reads
 * erroCode itself.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.LoginBean;
import com.melretro.cstone.yicaisg.factory.LoginFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class VlassifyTask extends BaseHttpTask{

	private CreateMediaListener listener;
	
	public interface CreateMediaListener{
		/**
		 * Has no error-code parameter; this listener is reached only from doSuccess.
		 */
		public void doSuccess(ArrayList<LoginBean> success);
	}
	
	private String url = "http://members.jewelshop.example/api/mem.get.token.php";
	public VlassifyTask(Context context, String mobile, String password,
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
	private String mobile, password, uuid, device_type, token, timestamp, sign, clientid;
	
	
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
	protected void doSuccess(JSONArray json) throws JSONException {
		// Any JSONException from this parsing propagates out of doSuccess, which declares it, and
		// the listener is then not called.
		ArrayList<LoginBean> listInfo = LoginFactory
				.createFromJsonArr(json);

		// Logged under the tag "RegisterTask", so filter logs by that tag to see this message.
		Log.d("RegisterTask", "Success");
		listener.doSuccess(listInfo);
		
	}
	
}
