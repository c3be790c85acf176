/*
 * Fetches a category list by posting only token, timestamp and sign. getResult logs the reply and
 * returns it. onPostExecute reads erroCode and, when it is 0, turns the data array into
 * ClassifyBean objects through ClassifyFactory. The listener receives (null, code) for a non-zero
 * code and (list, 0) for success, so callers must test the code or the list for null before using
 * the list.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.ClassifyBean;
import com.melretro.cstone.yicaisg.factory.ClassifyFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyTask extends BaseHttpTask{

	private String url="http://content.example/api/shop.get.productcategory.php";
	private String token,timestamp,sign;
	private CreateMediaListener listener;
	
	public ClassifyTask(Context context,String token,String timestamp,String sign,CreateMediaListener listener) {
		super(context);
		this.token=token;
		this.timestamp=timestamp;
		this.sign=sign;
		this.listener=listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		
		String json=HttpOption.getResponseForPost(url, map);
		// The reply string is logged as it is returned, before any parsing.
		Log.d("成功返回", json);
		return json;
	}
	
	
	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		try {
			JSONObject object=new JSONObject(rs);
			int erroCode=object.getInt("erroCode");
			// Example: a reply with erroCode 3 calls doSuccess(null, 3) and never touches data.
			if (erroCode!=0) {
				listener.doSuccess(null, erroCode);
			}else {
				// getJSONArray throws when data is absent or not an array. The catch then swallows
				// the exception, and the listener gets no call even though erroCode was 0.
				JSONArray json=object.getJSONArray("data");
				ArrayList<ClassifyBean> list=ClassifyFactory.creatFromJsonArr(json);
				listener.doSuccess(list,erroCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
	}
	
	
	public interface CreateMediaListener {
		public void doSuccess(ArrayList<ClassifyBean> list, int erroCode);
	}
}
