/*
 * Posts token, timestamp, sign, nonce_str and id. It relies on BaseHttpTask to call
 * doSuccess(JSONArray), where CreateWeiChaOrderFactory reduces the whole array to a single
 * CreateWeiChaOrderBean for the listener. With no onPostExecute or doFaild override, error
 * handling is left entirely to the base class.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;
import android.util.Log;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.CreateWeiChaOrderBean;
import com.melretro.cstone.yicaisg.factory.CreateWeiChaOrderFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CreateWeichaOrderTask extends BaseHttpTask{

	private String url="http://order.example:8082/api/shop.weixin.prepay.aspx";
	/**
	 * nonce_str is posted exactly as the caller supplied it; this class does not generate it.
	 */
	private String token,timestamp,sign,nonce_str,id;
	
	private CreateMediaListener listener;
	
	public CreateWeichaOrderTask(Context context,String token,String timestamp,String sign,String nonce_str,String id,String count,CreateMediaListener listener) {
		super(context);
		this.token=token;
		this.timestamp=timestamp;
		this.sign=sign;
		this.nonce_str=nonce_str;
		this.id=id;
		this.listener=listener;
	}

	@Override
	protected String getResult() {
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("token", token);
		map.put("timestamp", timestamp);
		map.put("sign", sign);
		map.put("nonce_str", nonce_str);
		map.put("id", id);
		
		return HttpOption.getResponseForPost(url, map);
	}
	
	
	@Override
	protected void doSuccess(JSONArray json) throws JSONException {
		// The factory builds one bean from the array rather than a list.
		CreateWeiChaOrderBean bean=CreateWeiChaOrderFactory.creatFromJsonArr(json);
		listener.doSuccess(bean);
		// The log line runs after the listener call, so it is reached only if the callback returns
		// normally.
		Log.d("addShopCat", "Success");
		
	}
	
	
	public interface CreateMediaListener {
		public void doSuccess(CreateWeiChaOrderBean bean);
	}
}
