/*
 * Binds a list of LogisticsBean entries into rows, each with an image strip and two text lines
 * taken from the bean's content and time. getView reuses a recycled row through the ViewHolder
 * stored as its tag, then styles the row by position. Row 0 gets the first-line drawable and one
 * text color, and every other row gets the other drawable and a grey. setList swaps the data
 * without notifying, so the caller must refresh the list view afterwards.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.LogisticsBean;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter{

    /**
     * Backing data, which may be null; getCount then reports zero rows.
     */
    private ArrayList<LogisticsBean> list;
    
    public LogisticsAdapter() {
    }

    public LogisticsAdapter(Context context, ArrayList<LogisticsBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list view has none to recycle. The three child views are
        // found once and cached in the holder, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.check_logistics_adapter, null);
            holder.checkLogisticsAdapter_img = (ImageView) convertView.findViewById(R.id.checkLogisticsAdapter_img);
            holder.checkLogisticsAdapter_text1 = (TextView) convertView.findViewById(R.id.checkLogisticsAdapter_text1);
            holder.checkLogisticsAdapter_text2 = (TextView) convertView.findViewById(R.id.checkLogisticsAdapter_text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            // Both branches set the drawable and both text colors, so a recycled row that was once
            // row 0 loses its highlight when it is bound to another position.
            if (position == 0 ) {
                holder.checkLogisticsAdapter_img.setBackgroundResource(R.drawable.is_logistics_first_line);
                holder.checkLogisticsAdapter_text1.setTextColor(Color.parseColor("#d89e14"));
                holder.checkLogisticsAdapter_text2.setTextColor(Color.parseColor("#d89e14"));
            }else {
                holder.checkLogisticsAdapter_img.setBackgroundResource(R.drawable.not_logistics_first_line);
                holder.checkLogisticsAdapter_text1.setTextColor(Color.parseColor("#9c9c9c"));
                holder.checkLogisticsAdapter_text2.setTextColor(Color.parseColor("#9c9c9c"));
            }
            // The bean is read straight from the list; position stays below list.size() because
            // getCount reports that size.
            holder.checkLogisticsAdapter_text1.setText(list.get(position).getContent());
            holder.checkLogisticsAdapter_text2.setText(list.get(position).getTime());
        return convertView;
    }

    /**
     * Holds the three child views of one row and is kept as that row's tag.
     */
    static final class ViewHolder{
        ImageView checkLogisticsAdapter_img;
        TextView checkLogisticsAdapter_text1;
        TextView checkLogisticsAdapter_text2;
    }

    public ArrayList<LogisticsBean> getList() {
        return list;
    }

    public void setList(ArrayList<LogisticsBean> list) {
        this.list = list;
    }
}
