/*
 * Loads the shopping cart by posting token, timestamp and sign to the cart-list endpoint in url.
 * The class does not override onPostExecute. Instead, the doSuccess(JSONArray) hook turns the
 * array it is given into ShoppingCartListBean objects with ShoppingCartListFactory and hands the
 * list to the listener. No error code is passed on, so that hook is the listener's only caller.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.ShoppingCartListBean;
import com.melretro.cstone.yicaisg.factory.ShoppingCartListFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GetShopCatTask extends BaseHttpTask {

	private String token, timestamp, sign;
	private String url = "http://orders.shop.example:8082/api/shop.get.shoppingcartlist.aspx";
	private CreateMediaListener listener;

	/**
	 * 
	 * The constructor of GetShopCatTask
	 */
	public GetShopCatTask(Context context, String token, String timestamp, String sign,
			CreateMediaListener listener) {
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
	protected void doSuccess(JSONArray json) throws JSONException {
		// A JSONException from the factory propagates out of this hook, which declares it, and the
		// listener is then not called.
		ArrayList<ShoppingCartListBean> list = ShoppingCartListFactory
				.creatFromJsonArr(json);
		listener.doSuccess(list);
	}

	/**
	 * <p>
	 * Title: CreateMediaListener　　　　　　　　　　
	 * </p>
	 * <p>
	 * Description: 该组件要返回的数据
	 * </p>
	 */
	public interface CreateMediaListener {

		public void doSuccess(ArrayList<ShoppingCartListBean> list);
	}

}
