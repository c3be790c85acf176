/*
 * Converts a JSON array of order records into GetOrderDetailBean objects, one bean per element, in
 * array order. creatFromJsonArr copies the scalar fields itself and hands each nested array
 * (addressobj, card_list, invoice, present_list, sonlist) to the matching static helper, which
 * builds its list of inner beans in the same way. Every key is guarded by isNull, so a missing or
 * JSON-null key simply leaves that setter uncalled. A value of the wrong shape makes the getter
 * throw JSONException, which escapes the call so that no partial list is returned. The class keeps
 * no state, so the methods can be called in any order.
 */
package com.melretro.cstone.yicaisg.factory;

import com.melretro.cstone.yicaisg.been.GetOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds order-detail beans from a JSON array. Each nested array is handed to one of the
 * helpers below, one helper per nested bean type.
 */
public class GetOrderDetailFactory {

    /**
     * Each element must be a JSON object or getJSONObject throws. An empty array yields an empty
     * list, and a null jsonArr fails at length() with NullPointerException.
     */
    public static ArrayList<GetOrderDetailBean> creatFromJsonArr(JSONArray jsonArr)throws JSONException{
        ArrayList<GetOrderDetailBean>allList=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            JSONObject jsonObject=jsonArr.getJSONObject(i);
            GetOrderDetailBean bean=new GetOrderDetailBean();

            // addressid, status and total_count go through getInt, which accepts a numeric string
            // such as "17" as 17 but throws JSONException on text like "abc". The other scalar
            // keys go through getString.
            if(!jsonObject.isNull("addressid")){
                bean.setAddressid(jsonObject.getInt("addressid"));
            }
            // When addressobj is present it must be a JSON array, because getJSONArray throws for
            // an object value. The helper returns a new list that the bean then holds.
            if(!jsonObject.isNull("addressobj")){
                bean.setAddressobjList(creatAddressobjFromJsonArr(jsonObject.getJSONArray("addressobj")));
            }
            if(!jsonObject.isNull("card_list")){
                bean.setCard_list(creatCardListFromJsonArr(jsonObject.getJSONArray("card_list")));
            }
            if(!jsonObject.isNull("code")){
                bean.setCode(jsonObject.getString("code"));
            }
            if(!jsonObject.isNull("createtime")){
                bean.setCreatetime(jsonObject.getString("createtime"));
            }
            if(!jsonObject.isNull("credit")){
                bean.setCredit(jsonObject.getString("credit"));
            }
            if(!jsonObject.isNull("delivertime")){
                bean.setDelivertime(jsonObject.getString("delivertime"));
            }
            if(!jsonObject.isNull("invoice")){
                // invoice is parsed as an array of invoice objects, not a single object, so even
                // one invoice must arrive wrapped in an array.
                bean.setInvoice(creatInvoiceFromJsonArr(jsonObject.getJSONArray("invoice")));
            }
            if(!jsonObject.isNull("message")){
                bean.setMessage(jsonObject.getString("message"));
            }
            if(!jsonObject.isNull("paytime")){
                bean.setPaytime(jsonObject.getString("paytime"));
            }
            if(!jsonObject.isNull("present_list")){
                bean.setPresent_list(creatPresentListFromJsonArr(jsonObject.getJSONArray("present_list")));
            }
            if(!jsonObject.isNull("sn")){
                bean.setSn(jsonObject.getString("sn"));
            }
            if(!jsonObject.isNull("sonlist")){
                bean.setSonlist(creatSonlistFromJsonArr(jsonObject.getJSONArray("sonlist")));
            }
            if(!jsonObject.isNull("status")){
                bean.setStatus(jsonObject.getInt("status"));
            }
            if(!jsonObject.isNull("total_amount")){
                bean.setTotal_amount(jsonObject.getString("total_amount"));
            }
            if(!jsonObject.isNull("total_count")){
                bean.setTotal_count(jsonObject.getInt("total_count"));
            }
            // The bean is added even when every key was null or absent, so the output always has
            // exactly one entry per input element.
            allList.add(bean);
        }
        return allList;
    }

    public static List<GetOrderDetailBean.AddressobjBean> creatAddressobjFromJsonArr(JSONArray jsonArr) throws JSONException{
        // Builds one AddressobjBean per element, reading id as an int and the other seven keys as
        // strings. An empty array gives an empty list.
        List<GetOrderDetailBean.AddressobjBean>listInfo=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            JSONObject jsonObject=jsonArr.getJSONObject(i);
            GetOrderDetailBean.AddressobjBean bean=new GetOrderDetailBean.AddressobjBean();
            if(!jsonObject.isNull("address")){
                bean.setAddress(jsonObject.getString("address"));
            }
            if(!jsonObject.isNull("city")){
                bean.setCity(jsonObject.getString("city"));
            }
            if(!jsonObject.isNull("district")){
                bean.setDistrict(jsonObject.getString("district"));
            }
            if(!jsonObject.isNull("id")){
                bean.setId(jsonObject.getInt("id"));
            }
            if(!jsonObject.isNull("mobile")){
                bean.setMobile(jsonObject.getString("mobile"));
            }
            if(!jsonObject.isNull("province")){
                bean.setProvince(jsonObject.getString("province"));
            }
            if(!jsonObject.isNull("receiver")){
                bean.setReceiver(jsonObject.getString("receiver"));
            }
            if(!jsonObject.isNull("zipcode")){
                bean.setZipcode(jsonObject.getString("zipcode"));
            }
            listInfo.add(bean);
        }
        return listInfo;
    }

    public static List<GetOrderDetailBean.CardListBean> creatCardListFromJsonArr(JSONArray jsonArr) throws JSONException{
        // Builds one CardListBean per element, reading id as an int and desc, pic, sn and title as
        // strings.
        List<GetOrderDetailBean.CardListBean>listInfo=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            JSONObject jsonObject=jsonArr.getJSONObject(i);
            GetOrderDetailBean.CardListBean bean=new GetOrderDetailBean.CardListBean();
            if(!jsonObject.isNull("desc")){
                bean.setDesc(jsonObject.getString("desc"));
            }
            if(!jsonObject.isNull("id")){
                bean.setId(jsonObject.getInt("id"));
            }
            if(!jsonObject.isNull("pic")){
                bean.setPic(jsonObject.getString("pic"));
            }
            if(!jsonObject.isNull("sn")){
                bean.setSn(jsonObject.getString("sn"));
            }
            if(!jsonObject.isNull("title")){
                bean.setTitle(jsonObject.getString("title"));
            }
            listInfo.add(bean);
        }
        return listInfo;
    }

    public static List<GetOrderDetailBean.InvoiceBean> creatInvoiceFromJsonArr(JSONArray jsonArr) throws JSONException{
        // Builds one InvoiceBean per element, reading all four keys (content, give, title, type)
        // as strings.
        List<GetOrderDetailBean.InvoiceBean>listInfo=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            JSONObject jsonObject=jsonArr.getJSONObject(i);
            GetOrderDetailBean.InvoiceBean bean=new GetOrderDetailBean.InvoiceBean();
            if(!jsonObject.isNull("content")){
                bean.setContent(jsonObject.getString("content"));
            }
            if(!jsonObject.isNull("give")){
                bean.setGive(jsonObject.getString("give"));
            }
            if(!jsonObject.isNull("title")){
                bean.setTitle(jsonObject.getString("title"));
            }
            if(!jsonObject.isNull("type")){
                bean.setType(jsonObject.getString("type"));
            }
            listInfo.add(bean);
        }
        return listInfo;
    }

    /**
     * Uses the same keys and types as creatSonlistFromJsonArr but fills PresentListBean. price goes
     * through getInt, so it must be readable as a number.
     */
    public static List<GetOrderDetailBean.PresentListBean> creatPresentListFromJsonArr(JSONArray jsonArr) throws JSONException{
        // count, did, pid and price are read with getInt. getInt truncates a fractional number, so
        // a price of 9.9 is stored as 9.
        List<GetOrderDetailBean.PresentListBean>listInfo=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            JSONObject jsonObject=jsonArr.getJSONObject(i);
            GetOrderDetailBean.PresentListBean bean=new GetOrderDetailBean.PresentListBean();
            if(!jsonObject.isNull("count")){
                bean.setCount(jsonObject.getInt("count"));
            }
            if(!jsonObject.isNull("did")){
                bean.setDid(jsonObject.getInt("did"));
            }
            if(!jsonObject.isNull("name")){
                bean.setName(jsonObject.getString("name"));
            }
            if(!jsonObject.isNull("pic")){
                bean.setPic(jsonObject.getString("pic"));
            }
            if(!jsonObject.isNull("pid")){
                bean.setPid(jsonObject.getInt("pid"));
            }
            if(!jsonObject.isNull("price")){
                bean.setPrice(jsonObject.getInt("price"));
            }
            if(!jsonObject.isNull("specsn")){
                bean.setSpecsn(jsonObject.getString("specsn"));
            }
            // An element with none of the seven keys still adds an empty PresentListBean, which
            // keeps the list the same length as the input.
            listInfo.add(bean);
        }
        return listInfo;
    }

    /**
     * Maps each "sonlist" element to a SonlistBean, using the same key set as creatPresentListFromJsonArr.
     */
    public static List<GetOrderDetailBean.SonlistBean> creatSonlistFromJsonArr(JSONArray jsonArr) throws JSONException{
        // Reads count, did, pid and price as ints and name, pic and specsn as strings. It appends
        // one SonlistBean per element, even for an empty object.
        List<GetOrderDetailBean.SonlistBean>listInfo=new ArrayList<>();
        for(int i=0;i<jsonArr.length();i++){
            JSONObject jsonObject=jsonArr.getJSONObject(i);
            GetOrderDetailBean.SonlistBean bean=new GetOrderDetailBean.SonlistBean();
            if(!jsonObject.isNull("count")){
                bean.setCount(jsonObject.getInt("count"));
            }
            if(!jsonObject.isNull("did")){
                bean.setDid(jsonObject.getInt("did"));
            }
            if(!jsonObject.isNull("name")){
                bean.setName(jsonObject.getString("name"));
            }
            if(!jsonObject.isNull("pic")){
                bean.setPic(jsonObject.getString("pic"));
            }
            if(!jsonObject.isNull("pid")){
                bean.setPid(jsonObject.getInt("pid"));
            }
            if(!jsonObject.isNull("price")){
                bean.setPrice(jsonObject.getInt("price"));
            }
            if(!jsonObject.isNull("specsn")){
                bean.setSpecsn(jsonObject.getString("specsn"));
            }
            listInfo.add(bean);
        }
        return listInfo;
    }
}
