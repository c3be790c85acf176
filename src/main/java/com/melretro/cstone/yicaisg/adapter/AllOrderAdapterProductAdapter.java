/*
 * Lists the products of one order from a list of Sonlist beans: each row shows the name, the price
 * after a ¥ sign and the count after an x, and loads the product picture asynchronously. Rows
 * reuse a ViewHolder kept as the view's tag.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.GetOrderListBean;

import java.util.ArrayList;

public class AllOrderAdapterProductAdapter extends BaseAdapter {
    class ViewHolder {
        ImageView orderAdapter_img;
        TextView orderAdapter_title_text, orderAdapter_price_text, orderAdapter_count_text;
    }

    private ArrayList<GetOrderListBean.Sonlist> list;

    public AllOrderAdapterProductAdapter() {
        super();
    }

    public AllOrderAdapterProductAdapter(ArrayList<GetOrderListBean.Sonlist> list, Context context) {
        super(context);
        this.list = list;
        // The context is stored in the field again after being passed to the superclass
        // constructor.
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_all_adapter_list, null);
            holder.orderAdapter_img = $(convertView, R.id.orderAdapter_img);
            holder.orderAdapter_title_text = $(convertView, R.id.orderAdapter_title_text);
            holder.orderAdapter_price_text = $(convertView, R.id.orderAdapter_price_text);
            holder.orderAdapter_count_text = $(convertView, R.id.orderAdapter_count_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.orderAdapter_title_text.setText(list.get(position).getName());
        holder.orderAdapter_price_text.setText("¥" + list.get(position).getPrice());
        holder.orderAdapter_count_text.setText("x" + list.get(position).getCount());
        // The tag is set to the picture URL and then compared with that same URL, so the image
        // load starts whenever the URL is non-null.
        holder.orderAdapter_img.setTag(list.get(position).getPic());
        if (holder.orderAdapter_img.getTag() != null && holder.orderAdapter_img.getTag().equals(list.get(position).getPic())) {
            new ImageAsyncTask(context, holder.orderAdapter_img, list.get(position)
                    .getPic()).execute();
        }
        return convertView;
    }
}
