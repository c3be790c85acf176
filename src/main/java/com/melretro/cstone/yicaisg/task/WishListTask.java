/*
 * Loads the user's wish list by POSTing only token, timestamp and sign. It has no onPostExecute
 * override. Its doSuccess(JSONArray) hook turns the array it is given into GetAWishListBean
 * objects through GetAWishListFactory and passes them on. The listener interface has no error-code
 * argument.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;
import com.melretro.cstone.yicaisg.been.GetAWishListBean;
import com.melretro.cstone.yicaisg.factory.GetAWishListFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class WishListTask extends BaseHttpTask {
	private WishListListener listener;

	public interface WishListListener {
		/**
		 * Gets the parsed list only; status codes are not exposed here.
		 */
		public void doSuccess(ArrayList<GetAWishListBean> getAWishListBeans);
	}

	private String url = "http://content.jewelshop.example/api/treature.get.wishlist.php";

	public WishListTask(Context context, String token, String timestamp,
			String sign, WishListListener listener) {

		super(context);
		this.token = token;
		this.timestamp = timestamp;
		this.sign = sign;
		this.listener = listener;
	}

	private String token, timestamp, sign;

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
		// A JSONException from parsing leaves doSuccess, which declares it, before the listener is
		// called.
		ArrayList<GetAWishListBean> getAWishListBean = GetAWishListFactory
				.creatFromJsonArr(json);
		listener.doSuccess(getAWishListBean);
	}

}
