/*
 * Loads a page of magazine articles, optionally filtered by keyword, and passes them to
 * CreateMediaListener along with the server's erroCode. Paging values arrive already as strings
 * and go into the form unchanged. onPostExecute hands over a null list for a nonzero code and the
 * MagazineBeanFactory result for code 0.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.MagazineBean;
import com.melretro.cstone.yicaisg.factory.MagazineBeanFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取杂志列表
 *
 */
public class MagazineTask extends BaseHttpTask {

	private String url = "http://acms.example/api/maga.get.articlelist.php";
	private String token, timestamp, sign, start, limit, keyword;
	private CreateMediaListener listener;

	public MagazineTask(Context context, String token, String timestamp,
			String sign, String start, String limit, String keyword,
			CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.start = start;
		this.limit = limit;
		this.keyword = keyword;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("start", start);
		map.put("limit",limit);
		map.put("keyword",keyword);
		return HttpOption.getResponseForPost(url,map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		// There is no null check on rs; catching Exception here covers a null response as well as
		// bad JSON, and in both cases the listener is not called.
		try {
			JSONObject jsonObject = new JSONObject(rs);
			int erroCode = jsonObject.getInt("erroCode");
			if (erroCode != 0) {
				
				listener.doSuccess(null, erroCode);
				
			} else {
				
				JSONArray json = jsonObject.getJSONArray("data");
				ArrayList<MagazineBean> list = MagazineBeanFactory.createFromJsonArr(json);
				
				listener.doSuccess(list, erroCode);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	/**
	 * list is null exactly when erroCode is nonzero, so callers should check the code first.
	 */
	public interface CreateMediaListener {
		void doSuccess(ArrayList<MagazineBean> list, int erroCode);
	}

}
