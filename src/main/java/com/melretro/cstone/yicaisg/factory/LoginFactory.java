/*
 * Parses a JSON array of login records into LoginBean objects, copying each non-null key into its
 * field. A failure in any element does not escape: the exception is printed and logged, and the
 * caller receives null instead of a list. Callers must therefore check for null as well as for an
 * empty list.
 */
package com.melretro.cstone.yicaisg.factory;

import android.util.Log;

import com.melretro.cstone.yicaisg.been.LoginBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 登陆
 *
 */
public class LoginFactory {
    public static ArrayList<LoginBean> createFromJsonArr(JSONArray jsonArr) throws JSONException {
       try {
    	  
           ArrayList<LoginBean> list = new ArrayList<LoginBean>();
           for (int i = 0; i < jsonArr.length(); i++) {
               JSONObject info = jsonArr.getJSONObject(i);
               LoginBean loginBean = new LoginBean();
               // Each stored id is also written to the debug log, one line per element.
               if(!(info.isNull("id"))) {
            	   Log.d("FactoryId", info.getString("id") + ".");
            	   loginBean.setId(info.getString("id"));
               }
               if(!(info.isNull("level"))) loginBean.setLevel(info.getString("level"));
               if(!(info.isNull("token"))){
            	   loginBean.setToken(info.getString("token"));
               }
               if(!(info.isNull("email"))) loginBean.setEmail(info.getString("email"));
               if(!(info.isNull("nickname"))) loginBean.setNickname(info.getString("nickname"));
               if(!(info.isNull("name"))) loginBean.setName(info.getString("name"));
               if(!(info.isNull("credit"))) loginBean.setCredit(info.getString("credit"));
               if(!(info.isNull("avatar"))) loginBean.setAvatar(info.getString("avatar"));
               if(!(info.isNull("mobile"))) loginBean.setMobile(info.getString("mobile"));
               list.add(loginBean);
           }
           Log.d("json 解析成功", list.toString());
           // An empty input array reaches this point and yields an empty list, not null.
           return list;
       } catch (Exception e) {
           e.printStackTrace();
           Log.d("LoginFactory", "json解析错误");
       }
		// This line is reached only through the catch block, so null means that some element
		// failed to parse.
		return null;

    }
}
