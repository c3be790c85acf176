/*
 * Fetches a page of collected articles with token, timestamp, sign, start and limit, and decodes
 * the reply itself in onPostExecute. A reply with erroCode 0 has its data array converted by
 * GetAListOfCollectionsFactory and passed to the listener together with the code. Any other code
 * calls the listener with a null list and that code. The doSuccess(JSONArray) hook is empty, so
 * onPostExecute is the only place the listener is called.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.GetAListOfCollectionsBean;
import com.melretro.cstone.yicaisg.factory.GetAListOfCollectionsFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArticleCollectionListTask extends BaseHttpTask {

	private String token, timestamp, sign;
	private String start, limit;
	private String url = "http://content.shop.example/api/maga.get.collectionlist.php";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of GetArticleCollectionListTask
	 */
	public GetArticleCollectionListTask(Context context, String token, String timestamp,
			String sign, String start, String limit, CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.start = start;
		this.limit = limit;
		this.listener = listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("start", start);
		map.put("limit", limit);
		String json = HttpOption.getResponseForPost(url, map);
		Log.d("成功返回", json);
		return json;
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject json = new JSONObject(rs);
			int erroCode = json.getInt("erroCode");
			// The listener must null-check the list on this path: for example, erroCode 1 delivers
			// doSuccess(null, 1).
			if (erroCode != 0) {
				listener.doSuccess(null, erroCode);
			} else {
				// getJSONArray throws when data is missing or is not an array, even when erroCode
				// is 0; the catch swallows that, and no callback happens.
				JSONArray jsonArray = json.getJSONArray("data");
				ArrayList<GetAListOfCollectionsBean> list = GetAListOfCollectionsFactory
						.creatFromJsonArr(jsonArray);
				listener.doSuccess(list, erroCode);
			}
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
	 * Description: 从后台取数据后进行下一步操作
	 * </p>
	 */
	public interface CreateMediaListener {

		public void doSuccess(ArrayList<GetAListOfCollectionsBean> list,
				int erroCode);
	}

}
