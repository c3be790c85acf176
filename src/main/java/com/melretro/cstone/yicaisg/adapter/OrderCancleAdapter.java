/*
 * Renders orders as rows with the order number, item count, total, status, and the first item's
 * picture, name, price and count. getView reuses recycled rows through a tagged ViewHolder and
 * fills them inside a try block. The status text comes from a caller-supplied map, looked up with
 * the order's status string parsed as an integer. The constructor requires an
 * OrderManagementActivity as its context.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.GetOrderListBean;
import com.melretro.cstone.yicaisg.ui.OrderManagementActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderCancleAdapter extends BaseAdapter {

    private ArrayList<GetOrderListBean> list;
    
    /**
     * Maps a numeric status code to the label shown; the empty default is replaced by the
     * constructor's map.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> map = new HashMap<>();
    
    private OrderManagementActivity activity;

    public OrderCancleAdapter() {
    }

    public OrderCancleAdapter(Activity context, ArrayList<GetOrderListBean> list, HashMap<Integer,String> map) {
        super(context);
        this.list = list;
        this.map = map;
        // Throws ClassCastException when the Activity is not an OrderManagementActivity.
        activity = (OrderManagementActivity) context;
    }

    @Override
    public int getCount() {
        // list must be non-null here, because getCount reads its size directly.
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_all_adapter, null);
            holder.orderAdapter_headLine = $(convertView, R.id.orderAdapter_headLine);
            holder.orderAdapter_number_text = $(convertView, R.id.orderAdapter_number_text);
            holder.orderAdapter_num_text = $(convertView, R.id.orderAdapter_num_text);
            holder.orderAdapter_money_text = $(convertView, R.id.orderAdapter_money_text);
            holder.orderAdapter_img = $(convertView, R.id.orderAdapter_img);
            holder.orderAdapter_title_text = $(convertView, R.id.orderAdapter_title_text);
            holder.orderAdapter_price_text = $(convertView, R.id.orderAdapter_price_text);
            holder.orderAdapter_count_text = $(convertView, R.id.orderAdapter_count_text);
            holder.orderAdapter_status_text = $(convertView, R.id.orderAdapter_status_text);
            holder.orderAdapter_bottom_LL = $(convertView, R.id.orderAdapter_bottom_LL);
            holder.orderAdapter_bottomImg2 = $(convertView, R.id.orderAdapter_bottomImg2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        try {
            if (position==0) {
                // The first row shows no head line.
                holder.orderAdapter_headLine.setVisibility(View.GONE);
            }
            // The Chinese text prefixes the order number, and the next line wraps the total count,
            // so total_count 3 gives 共3件商品.
            holder.orderAdapter_number_text.setText("订单编号:"+list.get(position).getSn());
            holder.orderAdapter_num_text.setText("共"+list.get(position).getTotal_count()+"件商品");
            // Money, picture, name and count all come from the first sub-item. An order with no
            // sub-items throws here, and the rest of the row keeps its earlier contents.
            holder.orderAdapter_money_text.setText(list.get(position).getmSonlists().get(0).getPrice()+"元");
            new ImageAsyncTask(context, holder.orderAdapter_img, list.get(position).getmSonlists().get(0).getPic()).execute();
            holder.orderAdapter_title_text.setText(list.get(position).getmSonlists().get(0).getName());
            holder.orderAdapter_price_text.setText("¥"+list.get(position).getTotal_amount());
            holder.orderAdapter_count_text.setText("x"+list.get(position).getmSonlists().get(0).getCount());
            // Example: status "2" parses to 2 and shows map.get(2). A non-numeric status throws
            // NumberFormatException, which is caught below, so the status text and delete image
            // are not set on that bind.
            holder.orderAdapter_status_text.setText(map.get(Integer.parseInt(list.get(position).getStatus())));
            // Every row's bottom image uses the delete_order drawable.
            holder.orderAdapter_bottomImg2.setBackgroundResource(R.drawable.delete_order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static final class ViewHolder{
        public LinearLayout orderAdapter_headLine;
        public TextView orderAdapter_number_text;
        public TextView orderAdapter_num_text;
        public TextView orderAdapter_money_text;
        public ImageView orderAdapter_img;
        public TextView orderAdapter_title_text;
        public TextView orderAdapter_price_text;
        public TextView orderAdapter_count_text;
        public TextView orderAdapter_status_text;
        public LinearLayout orderAdapter_bottom_LL;
        public ImageView orderAdapter_bottomImg2;
    }

    public ArrayList<GetOrderListBean> getList() {
        return list;
    }

    public void setList(ArrayList<GetOrderListBean> list) {
        this.list = list;
    }


    /**
     * Callback that reports a row by its position.
     */
    public interface DeleteOrderClickListener{
        void onDeleteOrderClick(int position);
    }
}
