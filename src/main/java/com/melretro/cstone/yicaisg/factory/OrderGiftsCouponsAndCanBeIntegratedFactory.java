/*
 * Builds one OrderGiftsCouponsAndCanBeIntegratedBean per element of a JSON array. Each bean
 * carries optional detail lines, a list of gifts, a list of coupons, an available credit and a
 * total amount. The nested arrays of each element are walked in turn, and their entries are
 * converted into the bean's inner types before the outer bean is added. A JSONException from any
 * element propagates to the caller, and no partial list is returned.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.OrderGiftsCouponsAndCanBeIntegratedBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGiftsCouponsAndCanBeIntegratedFactory {

    public  static ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean> creatFromJsonArr(JSONArray jsonArr) throws JSONException {
        ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean> allList = new
                ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean>();
        for(int i = 0; i < jsonArr.length(); i++) {
            JSONObject all = jsonArr.getJSONObject(i);
            OrderGiftsCouponsAndCanBeIntegratedBean bean = new
                    OrderGiftsCouponsAndCanBeIntegratedBean();
            // Fresh lists are made for each element, so the gifts and coupons of one order never
            // carry over into the next bean.
            ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.present_list> mPresent_lists = new
                    ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.present_list>();
            ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.card_list> mCard_lists = new ArrayList<OrderGiftsCouponsAndCanBeIntegratedBean.card_list>();

            // detail is optional. When present, its entries are copied as strings into an array of
            // the same length; for example, three entries give a three-slot array.
            if(!(all.isNull("detail"))){
                JSONArray array = all.getJSONArray("detail");
                String [] detail = new String[array.length()];
                for(int j = 0; j < array.length(); j++)
                    detail[j] = array.getString(j);
                bean.setDetail(detail);
            }

            // present_list has no null check, so a missing key or a non-array value throws
            // JSONException. An empty array still yields an empty, non-null gift list.
            for(int j = 0; j < all.getJSONArray("present_list").length(); j++){
                JSONObject present_list_all = all.getJSONArray("present_list").getJSONObject(j);
                OrderGiftsCouponsAndCanBeIntegratedBean.present_list bean_present_list = new OrderGiftsCouponsAndCanBeIntegratedBean.present_list();
                if(!present_list_all.isNull("pid")) bean_present_list.setPid(present_list_all.getInt("pid"));
                if(!present_list_all.isNull("specsn")) bean_present_list.setSpecsn(present_list_all.getString("specsn"));
                if(!present_list_all.isNull("count")) bean_present_list.setCount(present_list_all.getInt("count"));
                if(!present_list_all.isNull("pic")) bean_present_list.setPic(present_list_all.getString("pic"));
                mPresent_lists.add(bean_present_list);
            }
            bean.setMpresent_list(mPresent_lists);


            //优惠券
            for(int j = 0; j < all.getJSONArray("card_list").length(); j++){
                // card_list is required in the same way. Each field of a coupon entry is optional
                // and is read as a string.
                JSONObject card_list_all = all.getJSONArray("card_list").getJSONObject(j);
                OrderGiftsCouponsAndCanBeIntegratedBean.card_list bean_card_list = new OrderGiftsCouponsAndCanBeIntegratedBean.card_list();
                if(!card_list_all.isNull("cid")) bean_card_list.setCid(card_list_all.getString("cid"));
                if(!card_list_all.isNull("sn")) bean_card_list.setSn(card_list_all.getString("sn"));
                if(!card_list_all.isNull("title")) bean_card_list.setTitle(card_list_all.getString("title"));
                if(!card_list_all.isNull("pic")) bean_card_list.setPic(card_list_all.getString("pic"));
                if(!card_list_all.isNull("descript")) bean_card_list.setDescript(card_list_all.getString("descript"));
                mCard_lists.add(bean_card_list);
            }
            bean.setMcard_list(mCard_lists);


            // Both amounts are read with getInt, so a fractional number is truncated toward zero;
            // for example, 12.9 becomes 12. Absent keys leave the bean's defaults in place.
            if(!(all.isNull("available_credit"))) bean.setAvailable_credit(all.getInt("available_credit"));
            if(!(all.isNull("total_amount"))) bean.setTotal_amount(all.getInt("total_amount"));



            allList.add(bean);

        }
        return allList;
    }

}
