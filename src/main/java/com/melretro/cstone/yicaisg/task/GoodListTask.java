/*
 * Posts a product-list query (token, timestamp, sign, filter, sort and paging values) and hands
 * the parsed products back through CreateMediaListener. The constructor only stores values,
 * getResult builds the form map and returns the raw response text, and onPostExecute turns that
 * text into a list. A nonzero erroCode reaches the listener with a null list, and a zero code with
 * the list GoodsListFactory builds from the data array. A null response shows a toast instead.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.widget.Toast;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.GoodsListBean;
import com.melretro.cstone.yicaisg.factory.GoodsListFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	获取全部产品
 *
 */
public class GoodListTask extends BaseHttpTask {
	
	private String url = "http://acms.example/api/shop.get.productlist.php"; 
	private String token, timestamp, sign, type, value, condition, sort, is_asc;
	private int start,limit;
	private CreateMediaListener listener;

	public GoodListTask(Context context, String token, String timestamp,
			String sign, String type, String value, String condition,
			String sort, String is_asc, int start, int limit,
			CreateMediaListener listener) {
		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.type = type;
		this.value = value;
		this.condition = condition;
		this.sort = sort;
		this.is_asc = is_asc;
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
		map.put("type", type);
		map.put("value", value);
		map.put("condition", condition);
		map.put("sort", sort);
		map.put("is_asc", is_asc);
		// start and limit are ints, so they are turned into text here; start 20 and limit 10 are
		// sent as "20" and "10".
		map.put("start", start + "");
		map.put("limit", limit + "");
		return HttpOption.getResponseForPost(url, map);
	}

	@Override
	protected void onPostExecute(String rs) {
		super.onPostExecute(rs);
		if(rs != null){
			try {
				JSONObject jsonObject = new JSONObject(rs);
				// getInt throws when erroCode is missing or not numeric, which lands in the catch
				// below and skips the listener.
				int erroCode = jsonObject.getInt("erroCode");
				if(erroCode != 0){
					
					listener.doSuccess(null, erroCode);
					
				}else{
					
					JSONArray json = jsonObject.getJSONArray("data");
					//创建
					ArrayList<GoodsListBean> list = GoodsListFactory.createFromJsonArr(json);
					//回调接口
					listener.doSuccess(list, erroCode);
					
				}
			} catch (JSONException e) {
				// Parse failures are only printed, so the caller gets no callback at all in that
				// case.
				e.printStackTrace();
			}
		}else{
			// Only this branch reacts to a null response, and the listener is not told about it.
			Toast.makeText(context, "无可用网络...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Left empty; this task delivers its result from onPostExecute.
	 */
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {

	}
	
	public interface CreateMediaListener{
		void doSuccess(ArrayList<GoodsListBean> list, int erroCode);
	}

}
