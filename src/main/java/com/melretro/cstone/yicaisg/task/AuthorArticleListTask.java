/*
 * Fetches one page of articles for an author and delivers them as beans. getResult posts the
 * author id and the start and limit paging strings along with the session fields. onPostExecute
 * reads erroCode and, only when it is 0, turns the data array into a list through
 * AuthorArticleListFactory. On a non-zero code the listener gets a null list with the code, so
 * callers must check the code before using the list.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.AuthorArticleListBean;
import com.melretro.cstone.yicaisg.factory.AuthorArticleListFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorArticleListTask extends BaseHttpTask {

	private String url = "http://acms.gem-mall.example/api/maga.get.articlebyauthor.php";

	private CreateMediaListener listener;
	private String token, timestamp, sign, id, start, limit;

	public AuthorArticleListTask(Context ctx, String token, String timestamp, String sign, String id, String start, String limit, CreateMediaListener listener) {
		super(ctx);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.id = id;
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
		map.put("id", id);
		map.put("start", start);
		map.put("limit", limit);
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		
		if (rs != null) {
			try {
				JSONObject dataJsonObject = new JSONObject(rs);
				int erroCode = dataJsonObject.getInt("erroCode");
				// Example: a reply with erroCode 3 gives doSuccess(null, 3), and erroCode 0 with a
				// data array gives doSuccess(list, 0).
				if (erroCode != 0)
					listener.doSuccess(null, erroCode);
				else {
					// With erroCode 0, a data value that is missing or not an array throws
					// JSONException, and the listener is not called at all.
					JSONArray json = dataJsonObject.getJSONArray("data");
					ArrayList<AuthorArticleListBean> list = AuthorArticleListFactory.createFromJsonArr(json);
					listener.doSuccess(list, erroCode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public interface CreateMediaListener {
		public void doSuccess(ArrayList<AuthorArticleListBean> list, int erroCode);
	}

}
