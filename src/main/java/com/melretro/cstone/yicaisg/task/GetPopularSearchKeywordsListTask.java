/*
 * Fetches hot search keywords of a given type by posting token, timestamp, sign and type to the
 * keyword endpoint in url. Results reach the listener on two paths. onPostExecute handles a
 * non-zero erroCode by sending an empty list. A successful list arrives through the
 * doSuccess(JSONArray) hook, which maps the array into HotSearchBean objects with
 * GetPopularSearchKeywordsListFactory. An empty list, not null, is what marks a failure here.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.HotSearchBean;
import com.melretro.cstone.yicaisg.factory.GetPopularSearchKeywordsListFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPopularSearchKeywordsListTask extends BaseHttpTask {

	private String token, timestamp, sign, type;
	private String url = "http://content.shop.example/api/general.get.keywords.php";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of GetPopularSearchKeywordsListTask
	 */
	public GetPopularSearchKeywordsListTask(Context context, String token,
			String timestamp, String sign, String type, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.type = type;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("type", type);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		// The base handling runs first. This override adds only the failure branch and does
		// nothing itself for erroCode 0.
		super.onPostExecute(rs);
		try {
			JSONObject json = new JSONObject(rs);
			int erroCode = json.getInt("erroCode");
			// on error the listener gets an empty list
			if (erroCode != 0) {
				listener.doSuccess(new ArrayList<HotSearchBean>());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
		ArrayList<HotSearchBean> list = GetPopularSearchKeywordsListFactory
				.creatFromJsonArr(json);
		// For code 0, the listener hears from here, not from onPostExecute.
		listener.doSuccess(list);
	}

	/**
	 * <p>
	 * Title: CreateMediaListener　　　　　　　　　　
	 * </p>
	 * <p>
	 * Description: 从后台取数据后进行下一步操作
	 * </p>
	 */
	public interface CreateMediaListener {

		void doSuccess(ArrayList<HotSearchBean> list);
	}

}
