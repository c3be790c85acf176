/*
 * Fetches a card list by posting token, timestamp and sign. This class overrides neither
 * onPostExecute nor doFaild, so BaseHttpTask decides how the reply becomes the JSONArray handed to
 * doSuccess and what happens on an error code. The array is converted by CouponsFactory into
 * CouponsListBean objects, and the resulting list is given to the listener.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.CouponsListBean;
import com.melretro.cstone.yicaisg.factory.CouponsFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CouponsTask extends BaseHttpTask{

	private String url="http://member.example/api/mem.get.cardlist.php";
	private String token,timestamp,sign;
	private CreateMediaListener listener;
	
	public CouponsTask(Context context,String token,String timestamp,String sign,CreateMediaListener listener) {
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
		
		return HttpOption.getResponseForPost(url, map);
	}
	
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
		// Conversion runs before the listener call. If the factory throws, the exception leaves
		// this method and the listener is not called.
		ArrayList<CouponsListBean> list=CouponsFactory.creatFromJsonArr(json);
		Log.d("CouponsTask", "Success");
		listener.doSuccess(list);
	}
	
	
	public interface CreateMediaListener {
		public void doSuccess(ArrayList<CouponsListBean> list);
	}

}
