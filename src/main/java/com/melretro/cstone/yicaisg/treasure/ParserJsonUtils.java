/*
 * Turns JSON response strings into bean objects and lists. Each method parses the top-level
 * object, reads its "data" field and copies string fields into new beans. getWishListJson instead
 * takes an array the caller has already extracted. On a JSONException each method prints the stack
 * trace and returns what it built so far, so callers get a partial or empty result instead of an
 * exception.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.util.Log;

import com.melretro.cstone.yicaisg.been.TreasureCert;
import com.melretro.cstone.yicaisg.been.TreasureDetail;
import com.melretro.cstone.yicaisg.been.TreasureHead;
import com.melretro.cstone.yicaisg.been.TreasureHome;
import com.melretro.cstone.yicaisg.been.TreasureIcon;
import com.melretro.cstone.yicaisg.been.TreasureImg;
import com.melretro.cstone.yicaisg.been.TreasureList;
import com.melretro.cstone.yicaisg.been.TreasureListType;
import com.melretro.cstone.yicaisg.been.TreasurePic;
import com.melretro.cstone.yicaisg.been.TreasureWishList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJsonUtils {
/**
 * Reads data.category into TreasureHome items and data.head into one TreasureHead. If either array
 * is missing, the exception path returns tl with nothing set.
 */
public static TreasureList getHomeList(String json){
	TreasureList tl = new TreasureList();
	TreasureHead th = null;
	try {
		JSONObject object = new JSONObject(json);
		JSONObject data = object.getJSONObject("data");
		JSONArray headArr = data.getJSONArray("head");
		JSONArray categoryArr = data.getJSONArray("category");
		List<TreasureHome> list = new ArrayList<TreasureHome>();
		for(int j=0;j<categoryArr.length();j++){
			JSONObject categoryObj = categoryArr.getJSONObject(j);
			TreasureHome tHome = new TreasureHome();
			// Values are read with getString, so numeric JSON values arrive in their string form,
			// and a missing key aborts the whole parse.
			tHome.setId(categoryObj.getString("id"));
			tHome.setCount(categoryObj.getString("count"));
			tHome.setName(categoryObj.getString("name"));
			tHome.setPic(categoryObj.getString("pic"));
			list.add(tHome);
		}
		
		// th is replaced on each pass, so only the last head entry reaches setTh. For example,
		// three head entries leave the third, and an empty head array leaves null.
		for(int i=0;i<headArr.length();i++){
			JSONObject headObj = headArr.getJSONObject(i);
			th = new TreasureHead();
			th.setOrder(headObj.getString("order"));
			th.setTotal_wish(headObj.getString("total_wish"));
			th.setTotal_count(headObj.getString("total_count"));
			th.setTotal_amount(headObj.getString("total_amount"));
		}
		tl.setTh(th);
		tl.setTl(list);
		return tl;
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return tl;
}

/**
 * A bad element ends the loop and returns only the items parsed before it.
 */
public static List<TreasureWishList> getWishListJson(JSONArray arr){
	List<TreasureWishList> list = new ArrayList<TreasureWishList>();
	try {
		for(int i=0;i<arr.length();i++){
			JSONObject obj = arr.getJSONObject(i);
			TreasureWishList tw = new TreasureWishList();
			tw.setId(obj.getString("id"));
			tw.setName(obj.getString("name"));
			tw.setPrice(obj.getString("price"));
			tw.setUrl(obj.getString("url"));
			tw.setWishtime(obj.getString("wishtime"));
			list.add(tw);
		}
		return list;
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return list;
}

/**
 * An empty data array yields an empty list.
 */
public static List<TreasureListType> getTypeJson(String json){
	List<TreasureListType> list = new ArrayList<TreasureListType>();
	try {
		JSONObject object = new JSONObject(json);
		JSONArray arr = object.getJSONArray("data");
		for(int i=0;i<arr.length();i++){
			JSONObject obj = arr.getJSONObject(i);
			TreasureListType tlt = new TreasureListType();
			tlt.setId(obj.getString("id"));
			tlt.setPic(obj.getString("pic"));
			tlt.setPic_count(obj.getString("pic_count"));
			tlt.setTitle(obj.getString("title"));
			list.add(tlt);
		}
		return list;
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return list;
}

/**
 * Loops over every element of data. The scalar fields end up holding the last element's values,
 * while certificate and picture URLs from all elements collect in the same two lists.
 */
public static TreasureDetail getDetailJson(String json){
	TreasureDetail td = new TreasureDetail();
	List<TreasurePic> listP = new ArrayList<TreasurePic>();
	List<TreasureCert> listC = new ArrayList<TreasureCert>();
	JSONArray certArr = null;
	try {
		JSONObject object = new JSONObject(json);
		JSONArray dataArr = object.getJSONArray("data");
		for(int k=0;k<dataArr.length();k++){
			JSONObject obj = dataArr.getJSONObject(k);
			td.setBoughttime(obj.getString("boughttime"));
			td.setCid(obj.getString("cid"));
			td.setCname(obj.getString("cname"));
			td.setDescript(obj.getString("descript"));
			td.setPrice(obj.getString("price"));
			td.setTitle(obj.getString("title"));
			td.setId(obj.getString("id"));
			// getJSONArray throws when certlist is missing or is not an array, which ends the
			// parse and keeps the fields set so far.
			certArr = obj.getJSONArray("certlist");
			if(certArr!=null){
				for(int i=0;i<certArr.length();i++){
					JSONObject certObj = certArr.getJSONObject(i);
					TreasureCert tc = new TreasureCert();
					tc.setImage_url(certObj.getString("url"));
					listC.add(tc);
				}
			}
			
			JSONArray picArr = obj.getJSONArray("piclist");
			Log.i("tag", certArr.toString());
			if(picArr!=null){
				for(int j=0;j<picArr.length();j++){
					JSONObject picObj = picArr.getJSONObject(j);
					TreasurePic tp = new TreasurePic();
					tp.setImage_url(picObj.getString("url"));
					listP.add(tp);
				}
			}
			// The same two list objects are set on each pass, so the final td holds the entries
			// from all elements.
			td.setListC(listC);
			td.setListP(listP);
		}
		return td;
	} catch (JSONException e) {
		e.printStackTrace();
		Log.i("tag","11111111111111111111111");
	}
	return td;
}

/**
 * Each data entry becomes a TreasureIcon holding its id, name and sn.
 */
public static List<TreasureIcon> getIconJosn(String json){
	List<TreasureIcon> list = new ArrayList<TreasureIcon>();
	try {
		JSONObject object = new JSONObject(json);
		JSONArray arr = object.getJSONArray("data");
		for(int i=0;i<arr.length();i++){
			JSONObject obj = arr.getJSONObject(i);
			TreasureIcon ti = new TreasureIcon();
			ti.setId(obj.getString("id"));
			ti.setName(obj.getString("name"));
			ti.setSn(obj.getString("sn"));
			list.add(ti);
		}
		return list;
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return list;
}

public static List<TreasureImg> getImgUrl(String json){
	List<TreasureImg> list = new ArrayList<TreasureImg>();
	try {
		JSONObject object = new JSONObject(json);
		JSONArray arr = object.getJSONArray("data");
		for(int i=0;i<arr.length();i++){
			TreasureImg ti = new TreasureImg();
			// Entries are plain values rather than objects, and each one is stored as its toString
			// form. A nested object or array therefore becomes its JSON text.
			ti.setUrl(arr.get(i).toString());
			list.add(ti);
		}
		
		return list;
	} catch (JSONException e) {
		e.printStackTrace();
		Log.i("tag", "222222222222");
	}
	return list;
}
}
