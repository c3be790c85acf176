/*
 * Maps a JSON array of push messages to a list of message beans in order. It copies id and type as
 * ints and message and creation time as strings, each when present and non-null.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GeTuiMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**获取个推数据解析
 */
public class GetMessageGeTuiFactory {
	public static List<GeTuiMessageBean> creatFromJsonArr(JSONArray arr)
			throws JSONException {
		List<GeTuiMessageBean> list = new ArrayList<GeTuiMessageBean>();
		JSONObject object = null;
		// An empty array yields an empty list. A non-object element throws JSONException out to
		// the caller.
		for (int i = 0; i < arr.length(); i++) {
			object = arr.getJSONObject(i);
			GeTuiMessageBean bean = new GeTuiMessageBean();
			if (!object.isNull("id"))
			{
				bean.setId(object.getInt("id"));
			}
			if (!object.isNull("type"))
			{
				bean.setType(object.getInt("type"));
			}
			if (!object.isNull("message"))
			{
				bean.setMessage(object.getString("message"));
			}
			if (!object.isNull("createtime"))
			{
				bean.setCreatetime(object.getString("createtime"));
			}
			list.add(bean);
		}
		return list;
	}
}
