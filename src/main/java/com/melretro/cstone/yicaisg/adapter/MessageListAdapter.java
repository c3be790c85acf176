/*
 * Binds rows from maps that hold an "img" drawable resource id and a "text" title. A parallel
 * boolean array can also show a new-message marker on each row. getView reuses recycled rows
 * through a tagged ViewHolder. When the array is null, the marker's visibility is left as the row
 * last had it.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;

import java.util.List;
import java.util.Map;

public class MessageListAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;
    /**
     * Read at each row's position, so entry i controls the marker of row i; null skips the marker
     * update.
     */
    private boolean[] isShowArr;
    
    public MessageListAdapter() {
    }

    public MessageListAdapter(Context context, List<Map<String, Object>> list, boolean[] isShowArr) {
        super(context);
        this.list = list;
        this.isShowArr = isShowArr;
    }
    
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_adapter, null);
            holder.messageImg = $(convertView, R.id.messageImg);
            holder.title = $(convertView, R.id.title);
            holder.newMessage = $(convertView, R.id.newMessage_adapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        try {
            // If position is past the array's end, the exception is caught below and that row's
            // icon and title are not set on this bind.
            if (isShowArr != null) {
                if (isShowArr[position]) {
                    holder.newMessage.setVisibility(View.VISIBLE);
                }else {
                    holder.newMessage.setVisibility(View.GONE);
                }
            }
            // The "img" value must be an Integer resource id, or the cast throws; "text" is shown
            // through toString.
            holder.messageImg.setBackgroundResource((Integer)list.get(position).get("img"));
            holder.title.setText(list.get(position).get("text").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static final class ViewHolder {
        ImageView messageImg;
        ImageView newMessage;
        TextView title;
    }

    public List<Map<String, Object>> getList() {
        return list;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

    public boolean[] getIsShowArr() {
        return isShowArr;
    }

    public void setIsShowArr(boolean[] isShowArr) {
        this.isShowArr = isShowArr;
    }
}
