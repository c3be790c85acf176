/*
 * Fetches the signed-in member's profile and hands it to the listener as one
 * AccessToPersonalInformationBean. getResult posts token, timestamp and sign. onPostExecute reads
 * erroCode and builds the bean from the data object with AccessToPersonalInformationFactory.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.been.AccessToPersonalInformationBean;
import com.melretro.cstone.yicaisg.factory.AccessToPersonalInformationFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	访问个人信息
 * 
 */
public class PersonalTask extends BaseHttpTask {

	private String url = "http://mms.example/api/mem.get.memberinfo.php";
	private String token, timestamp, sign;
	private CreateMediaListener listener;

	public PersonalTask(Context context, String token, String timestamp,
			String sign, CreateMediaListener listener) {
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
			JSONObject jsonObject = new JSONObject(rs);
			int erroCode = jsonObject.getInt("erroCode");
			if (erroCode != 0) {
				// On failure the listener gets a freshly constructed bean rather than null, and
				// the code is not passed on. Callers therefore cannot tell a failed call from a
				// real profile by the argument's nullness.
				listener.doSuccess(new AccessToPersonalInformationBean());
			} else {
				log.d("tag", "--------1111111-----------");
				// Unlike the list tasks, data is read as a single object; an array here throws and
				// is caught below.
				JSONObject object = jsonObject.getJSONObject("data");
				// 创建
				AccessToPersonalInformationBean bean = AccessToPersonalInformationFactory
						.creatFromJsonArr(object);
				listener.doSuccess(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	public interface CreateMediaListener {
		void doSuccess(AccessToPersonalInformationBean bean);
	}

}
