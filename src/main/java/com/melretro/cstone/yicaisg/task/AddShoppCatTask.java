/*
 * Sends an add-to-cart request and passes the server's erroCode back through a callback. The
 * constructor stores the session fields (token, timestamp, sign) and the item fields (id, specsn,
 * count) as strings. getResult sends all six as form fields in one POST, and onPostExecute parses
 * the reply string. The listener is called only when a non-null reply parses and holds an integer
 * erroCode; otherwise nothing reaches the caller.
 */
package com.melretro.cstone.yicaisg.task;

import android.content.Context;

import com.pelnoza.framework.net.HttpOption;
import com.pelnoza.framework.task.BaseHttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShoppCatTask extends BaseHttpTask {

    /**
     * Fixed endpoint for adding a cart item; no constructor changes it.
     */
    private String url = "http://oms.gem-mall.example:8082/api/shop.add.shoppingcartitem.aspx";

    private CreateMediaListener listener;
    private String token,timestamp,sign,id,specsn,count;

    public AddShoppCatTask(Context ctx,String token,String timestamp,String sign,String id,String specsn,String count,CreateMediaListener listener) {
        super(ctx);
        this.token = token;
        this.timestamp = timestamp;
        this.sign = sign;
        this.id = id;
        this.specsn = specsn;
        this.count = count;
        this.listener = listener;
    }

    @Override
    protected String getResult() {

        // Each stored value goes into a form field of the same name, and a null argument goes into
        // the map as a null value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        map.put("id", id);
        map.put("specsn", specsn);
        map.put("count", count);

        return HttpOption.getResponseForPost(url, map);
    }

    @Override
    protected void doSuccess(JSONArray json) throws JSONException {

    }

    @Override
    protected void onPostExecute(String rs) {
        super.onPostExecute(rs);
        if(rs != null){
            try {
                JSONObject dataJsonObject = new JSONObject(rs);
                int erroCode = dataJsonObject.getInt("erroCode");
                // erroCode is passed on unchanged whether it means success or failure, so the
                // caller decides what to do with it.
                listener.doSuccess(erroCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public interface CreateMediaListener {
        public void doSuccess(int erroCode);
    }

}
