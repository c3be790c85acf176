/*
 * Builds a ShoppingCartListBean for every element of a JSON array of cart lines. It copies the
 * line's ids, count, name, image, link and price, and then its list of spec variants. Scalar keys
 * are optional, but spec is required: an element without it throws JSONException and the whole
 * call fails.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.ShoppingCartListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 *
 */
public class ShoppingCartListFactory {

    public  static ArrayList<ShoppingCartListBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException {
        ArrayList<ShoppingCartListBean> allList = new
                ArrayList<ShoppingCartListBean>();
        for(int i = 0; i < jsonArr.length(); i++) {
            JSONObject all = jsonArr.getJSONObject(i);
            // A new spec list is made for each element, which keeps the variants of each cart line
            // separate.
            ArrayList<ShoppingCartListBean.Spec> mSpecs = new ArrayList<ShoppingCartListBean.Spec>();
            ShoppingCartListBean bean = new ShoppingCartListBean();

            if(!all.isNull("sid"))bean.setSid(all.getInt("sid"));
            if(!all.isNull("pid"))bean.setPid(all.getInt("pid"));
            if(!all.isNull("kh"))bean.setKh(all.getString("kh"));
            if(!all.isNull("count"))bean.setCount(all.getInt("count"));
            if(!all.isNull("name"))bean.setName(all.getString("name"));
            if(!all.isNull("pic"))bean.setPic(all.getString("pic"));
            if(!all.isNull("url"))bean.setUrl(all.getString("url"));
            // price is read with getInt, so a fractional price such as 19.9 becomes 19.
            if(!all.isNull("price"))bean.setPrice(all.getInt("price"));

            // The name, specsn and stock of each spec entry are each optional.
            for(int j = 0; j < all.getJSONArray("spec").length(); j++){
                JSONObject spec_all = all.getJSONArray("spec").getJSONObject(j);
                ShoppingCartListBean.Spec bean_spec = new ShoppingCartListBean.Spec();
                if(!spec_all.isNull("name")) bean_spec.setName(spec_all.getString("name"));
                if(!spec_all.isNull("specsn")) bean_spec.setSpecsn(spec_all.getString("specsn"));
                if(!spec_all.isNull("stock")) bean_spec.setStock(spec_all.getInt("stock"));
                mSpecs.add(bean_spec);
            }
            bean.setSpecs(mSpecs);
            allList.add(bean);
        }
        return allList;
    }

}
