/*
 * Fetches shipment tracking steps for a waybill number sn and returns them as LogisticsBean
 * records. getResult posts the values and logs the raw response. Only when erroCode is 0,
 * onPostExecute builds the list by hand from the data array rather than through a factory.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.LogisticsBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取物流信息
 */
public class LogisticsTask extends BaseHttpTask {
	
	private String url = "http://mms.example/api/general.get.sfexpressinfo.php";
	private String token, timestamp, sign, sn;
	private CreateMediaListener listener;

	public LogisticsTask(Context context, String token, String timestamp,
			String sign, String sn, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.sn = sn;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("sn", sn);
		String json = HttpOption.getResponseForPost(url, map);
		Log.d("成功返回", "" + json);
		return json;
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		// A null response, a nonzero erroCode or any parse error all end without a callback, so
		// the caller only hears about success.
		if (rs != null) {
			try {
				JSONObject jsonObject = new JSONObject(rs);
				int erroCode = jsonObject.getInt("erroCode");
				//正常
				if(erroCode == 0){
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					ArrayList<LogisticsBean> list = new ArrayList<LogisticsBean>();
					// 每条记录为 [时间, 内容]
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element must itself be an array; a plain object here throws and
						// stops the whole list.
						JSONArray entry = jsonArray.getJSONArray(i);
						LogisticsBean bean = new LogisticsBean();
						// Concatenating with an empty string turns any JSON value into text, so a
						// numeric time 1 becomes "1" and a JSON null becomes "null".
						bean.setTime("" +entry.get(0));
						bean.setContent("" + entry.get(1));
						list.add(bean);
					}
					//回调接口
					listener.doSuccess(list);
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
		void doSuccess(ArrayList<LogisticsBean> list);
	}

}
