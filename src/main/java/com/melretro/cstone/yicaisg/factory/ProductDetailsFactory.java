/*
 * Converts a JSON array of product-detail objects into ProductDetailsBean instances, one per
 * element. For each element it gathers banner image strings, display and real prices, spec
 * variants, the property table and the comment list into fresh per-element lists, then attaches
 * them to the bean. Scalar fields are optional. The four nested arrays are read without a null
 * check, so any element that lacks one of them aborts the whole call with JSONException.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.ProductDetailsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 */
public class ProductDetailsFactory {

    public  static ArrayList<ProductDetailsBean> createFromJsonArr(JSONArray jsonArr) throws JSONException {
        ArrayList<ProductDetailsBean> allList = new
                ArrayList<ProductDetailsBean>();
        for(int i = 0; i < jsonArr.length(); i++) {
            JSONObject all = jsonArr.getJSONObject(i);
            ArrayList<ProductDetailsBean.Spec> mSpecs = new ArrayList<ProductDetailsBean.Spec>();
            ArrayList<ProductDetailsBean.Property_table> mProperty_table = new
                    ArrayList<ProductDetailsBean.Property_table>();
            ArrayList<ProductDetailsBean.Comment_list> mComment_list = new
                    ArrayList<ProductDetailsBean.Comment_list>();
            ArrayList<String> bannerArrayList = new ArrayList<String>();
            ProductDetailsBean bean = new ProductDetailsBean();
            // banner must be present. Each of its entries is stored as a string, in array order.
            for(int j = 0; j < all.getJSONArray("banner").length(); j++)
                bannerArrayList.add(all.getJSONArray("banner").getString(j));
            bean.setBannerArrayList(bannerArrayList);
            if(!all.isNull("kh")) bean.setKh(all.getString("kh"));
            if(!all.isNull("name")) bean.setName(all.getString("name"));
            if(!all.isNull("descript")) bean.setDescript(all.getString("descript"));
            // price must hold at least two entries: index 0 is the display price and index 1 is
            // the real price. A one-entry array throws.
            if(!all.isNull("price")) {
                bean.setDisplay_price(all.getJSONArray("price").getString(0));
                bean.setReal_price(all.getJSONArray("price").getString(1));
            }
            // Each spec entry becomes a Spec with optional name, specsn and stock, and stock is
            // read as an int.
            for(int j = 0; j < all.getJSONArray("spec").length(); j++){
                JSONObject spec_all = all.getJSONArray("spec").getJSONObject(j);
                ProductDetailsBean.Spec bean_spec = new ProductDetailsBean.Spec();
                if(!spec_all.isNull("name")) bean_spec.setName(spec_all.getString("name"));
                if(!spec_all.isNull("specsn")) bean_spec.setSpecsn(spec_all.getString("specsn"));
                if(!spec_all.isNull("stock")) bean_spec.setStock(spec_all.getInt("stock"));
                mSpecs.add(bean_spec);
            }
            bean.setSpec(mSpecs);


            if(!(all.isNull("appraise_count"))) bean.setAppraise_count(all.getInt("appraise_count"));
            // have_appraise is read with getBoolean. That call accepts a JSON boolean or the
            // strings true or false in any letter case, and it throws on any other value.
            if(!(all.isNull("have_appraise"))) bean.setHave_appraise(all.getBoolean("have_appraise"));
            if(!(all.isNull("online_time"))) bean.setOnline_time(all.getString("online_time"));

            for(int j = 0; j < all.getJSONArray("property_table").length(); j++){
                JSONObject property_table_all = all.getJSONArray("property_table").getJSONObject(j);
                ProductDetailsBean.Property_table bean_property_table = new ProductDetailsBean.Property_table();
                // No keys are picked out here. The whole property object is stored as its JSON
                // text in name, so callers must parse or display that text themselves.
                bean_property_table.setName(property_table_all.toString());
                mProperty_table.add(bean_property_table);
            }
            bean.setProperty_table(mProperty_table);

            if(!(all.isNull("url"))) bean.setUrl(all.getString("url"));

            // comment_list is also required. An empty array gives an empty list rather than null.
            for(int j = 0; j < all.getJSONArray("comment_list").length(); j++){
                JSONObject comment_list_all = all.getJSONArray("comment_list").getJSONObject(j);
                ProductDetailsBean.Comment_list bean_comment_list = new ProductDetailsBean.Comment_list();
                if(!comment_list_all.isNull("username")) bean_comment_list.setUsername(comment_list_all.getString("username"));
                if(!comment_list_all.isNull("useravatar")) bean_comment_list.setUseravatar(comment_list_all.getString("useravatar"));
                if(!comment_list_all.isNull("createtime")) bean_comment_list.setCreatetime(comment_list_all.getString("createtime"));
                if(!comment_list_all.isNull("content")) bean_comment_list.setContent(comment_list_all.getString("content"));
                mComment_list.add(bean_comment_list);
            }
            bean.setComment_lists(mComment_list);



            allList.add(bean);
        }
        return allList;
    }

}
