/*
 * Lists wish entries, each row with a picture and a name, plus either an entry icon or a pair of
 * up and down arrows. Which of these shows depends on the flag set through setShowSortLL. getView
 * reuses rows through a ViewHolder, filled partly by xUtils annotation injection and partly by
 * findViewById. It wires the arrows to sort, which moves one element within the list the caller
 * also holds and then redraws. A flag change shows up only on later getView calls.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.been.GetAWishListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TreasureWishListAdapter extends BaseAdapter {

    private List<GetAWishListBean> list;
    private Context context;
    /**
     * Overwritten on each getView call. The arrow listeners capture position, not this field.
     */
    private ViewHolder holder;
    private boolean isShowSort = false;

    public TreasureWishListAdapter(Context context, List<GetAWishListBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_editwish_item, null);
            holder = new ViewHolder();
            // Fills the annotated fields iv and tvName. The other four views are looked up by hand
            // just below.
            ViewUtils.inject(holder, convertView);
            holder.lei_sort_ll = (LinearLayout) convertView.findViewById(R.id.lei_sort_ll);
            holder.editwish_entry = (ImageView) convertView.findViewById(R.id.editwish_entry);
            holder.lei_sort_down_img = (ImageView) convertView.findViewById(R.id.lei_sort_down_img);
            holder.lei_sort_up_img = (ImageView) convertView.findViewById(R.id.lei_sort_up_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The picture is requested again on every bind, recycled rows included.
        new ImageAsyncTask(context, holder.iv, list.get(position).getUrl()).execute();
        holder.tvName.setText(list.get(position).getName());

        if (isShowSort) {
            holder.lei_sort_ll.setVisibility(View.VISIBLE);
            holder.editwish_entry.setVisibility(View.GONE);

        } else {
            holder.lei_sort_ll.setVisibility(View.GONE);
            holder.editwish_entry.setVisibility(View.VISIBLE);

        }
        // Listeners are replaced on each bind so that a recycled row acts on its current position.
        // Up passes "-" and down passes "+".
        holder.lei_sort_up_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sort("-", position);
            }
        });
        holder.lei_sort_down_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sort("+", position);
            }
        });
        return convertView;
    }

    /**
     * Removes the element and reinserts it one step toward the end for "+", or toward the start
     * otherwise. With 4 items, "+" at position 3 leaves size 3 after removal, so newPosition 4
     * exceeds it and falls back to 3, and the last item stays last. "-" at position 0 clamps to 0,
     * so the first item stays first.
     */
    private void sort(String type, int position) {
        //备份
        GetAWishListBean bean = list.get(position);
        //移除
        list.remove(position);
        //添加
        if ("+".equals(type)) {
            int newPosition = position + 1;
            if (newPosition > list.size()) {
                newPosition = position;
            }
            list.add(newPosition, bean);
        } else {
            int newPosition = position - 1;
            if (newPosition < 0) {
                newPosition = 0;
            }
            list.add(newPosition, bean);
        }
        // Redraws all rows so that each arrow pair is rebound to its element's new position.
        notifyDataSetChanged();
    }

    public List<GetAWishListBean> getList() {
        return list;
    }

    public void setList(List<GetAWishListBean> list) {
        this.list = list;
    }

    public boolean isShowSort() {
        return isShowSort;
    }

    /**
     * Only changes what later binds show. Rows already on screen switch once the adapter is
     * notified.
     */
    public void setShowSortLL(boolean isShowSort) {
        this.isShowSort = isShowSort;
    }

    static class ViewHolder {
        @ViewInject(R.id.editwish_iv)
        ImageView iv;
        @ViewInject(R.id.editwish_tv)
        TextView tvName;
        ImageView editwish_entry;

        LinearLayout lei_sort_ll;
        ImageView lei_sort_down_img, lei_sort_up_img;
    }


}
