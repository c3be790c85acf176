/*
 * Builds GetOrderListBean summaries from a JSON array of orders, each carrying its line items as a
 * list of Sonlist beans. Scalar fields are copied only when not null. The "sonlist" key, however,
 * is read without a guard, so every order must carry a sonlist array or getJSONArray throws
 * JSONException and the whole call fails.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetOrderListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderListFactory {
    public static ArrayList<GetOrderListBean> creatFromJsonArr(JSONArray jsonArr)throws JSONException {
        ArrayList<GetOrderListBean>allList=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            GetOrderListBean bean=new GetOrderListBean();
            // A new item list is created for each order so orders never share items. It is set on
            // the bean even when sonlist is empty.
            ArrayList<GetOrderListBean.Sonlist>mSonlists=new ArrayList<>();
            JSONObject all=jsonArr.getJSONObject(i);
            if(!all.isNull("id")){
                bean.setId(all.getInt("id"));
            }
            if(!all.isNull("sn")){
                bean.setSn(all.getString("sn"));
            }
            if(!all.isNull("status")){
                bean.setStatus(all.getString("status"));
            }
            if(!all.isNull("total_count")){
                bean.setTotal_count(all.getInt("total_count"));
            }
            if(!all.isNull("total_amount")){
                // total_amount is read with getInt, so 12.9 becomes 12. The detail factory instead
                // keeps total_amount as a string.
                bean.setTotal_amount(all.getInt("total_amount"));
            }
            // The sonlist array is looked up again on every loop check and every pass. It must
            // exist and hold objects, or the lookup throws.
            for(int j=0;j<all.getJSONArray("sonlist").length();j++){
                JSONObject sonlist_all=all.getJSONArray("sonlist").getJSONObject(j);
                GetOrderListBean.Sonlist bean_sonlist=new GetOrderListBean.Sonlist();
                if(!sonlist_all.isNull("did")){
                    bean_sonlist.setDid(sonlist_all.getInt("did"));
                }
                if(!sonlist_all.isNull("pid")){
                    bean_sonlist.setPid(sonlist_all.getInt("pid"));
                }
                if(!sonlist_all.isNull("specsn")){
                    bean_sonlist.setSpecsn(sonlist_all.getString("specsn"));
                }
                if(!sonlist_all.isNull("count")){
                    bean_sonlist.setCount(sonlist_all.getInt("count"));
                }
                if(!sonlist_all.isNull("pic")){
                    bean_sonlist.setPic(sonlist_all.getString("pic"));
                }
                if(!sonlist_all.isNull("name")){
                    bean_sonlist.setName(sonlist_all.getString("name"));
                }
                if(!sonlist_all.isNull("price")){
                    bean_sonlist.setPrice(sonlist_all.getInt("price"));
                }
                mSonlists.add(bean_sonlist);
            }
            bean.setmSonlists(mSonlists);
            allList.add(bean);
        }
        return allList;
    }
}
