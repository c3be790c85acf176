/*
 * Registers a member by POSTing eleven form fields (credentials, device data, verification code,
 * avatar, client id and the token, timestamp and sign values) and reports the outcome through
 * CreateMediaListener. The constructor only stores values, getResult builds the map and returns
 * the raw reply, and onPostExecute parses it. The callback takes erroCode first and the list
 * second, the reverse of ProductDetailsTask's listener.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.RegisterBean;
import com.melretro.cstone.yicaisg.factory.RegisterFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends BaseHttpTask {

	private CreateMediaListener listener;

	public interface CreateMediaListener {
		/**
		 * Called with erroCode 0 and a list from RegisterFactory on success, or with the nonzero
		 * code and null.
		 */
		public void doSuccess(int erroCode, ArrayList<RegisterBean> success);
	}

	private String url = "http://members.jewelshop.example/api/mem.register.member.php";// 网址

	public RegisterTask(Context context, String token, String timestamp,
			String sign, String mobile, String password, String uuid,
			String device_type, String vcode, String avatar, String clientid,
			String code, CreateMediaListener listener) {

		super(context);

		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.mobile = mobile;
		this.password = password;
		this.uuid = uuid;
		this.device_type = device_type;
		this.vcode = vcode;
		this.avatar = avatar;
		this.clientid = clientid;
		this.code = code;
		this.listener = listener;
	}

	/**
	 * Declared after the constructor, but field position in a Java class does not affect the
	 * assignments above.
	 */
	private String token, timestamp, sign, mobile, password, uuid, device_type,
			vcode, avatar, clientid, code;

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("uuid", uuid);
		map.put("device_type", device_type);
		map.put("vcode", vcode);
		map.put("avatar", avatar);
		map.put("clientid", clientid);
		map.put("code", code);
		return HttpOption.getResponseForPost(url, map);

	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	@Override
	protected void onPostExecute(String rs) {

		super.onPostExecute(rs);
		// A null reply skips parsing altogether, so the listener gets no call in that case.
		if (rs != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(rs);
				int erroCode = jsonObject.getInt("erroCode");
				if (erroCode == 0) {
					// Unlike the list endpoints, "data" is read as a single object; getJSONObject
					// throws if it is an array or absent, and the catch then suppresses the
					// callback.
					JSONObject json = jsonObject.getJSONObject("data");
					ArrayList<RegisterBean> registerBean = RegisterFactory
							.createFromJsonArr(json);

					listener.doSuccess(erroCode, registerBean);
				} else {

					listener.doSuccess(erroCode, null);
				}
			} catch (JSONException e) {
				// The listener is not called after a parse failure.
				e.printStackTrace();
			}
		}

	}
}
