/*
 * Feeds a RecyclerView grid whose first cell is an add tile, with each later cell showing one
 * TreasureHome from the list, shifted by one. onCreateViewHolder sends clicks on a cell's picture
 * and its add icon to the adapter's own onClick. onBindViewHolder tags those views with the
 * adapter position and picks tile or item mode through setGone. onClick passes the tagged position
 * on to the listener given at construction.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.been.TreasureHome;

import java.util.List;

public class TreasureAdapter extends RecyclerView.Adapter<TreasureAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private OnRecyclerItemClickListener listener;

    /**
     * Held by reference, and getList returns this same list. A null list counts as empty.
     */
    private List<TreasureHome> list; //数据列表
    private Context context;

    public TreasureAdapter(Context context, List<TreasureHome> list, OnRecyclerItemClickListener listener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.list = list;
        this.listener = listener;
    }

    /**
     * 讲需要加载的layout添加进viewHolder
     *
     * @param parent
     * @param viewType 标识器 一般用来区分Header和普通Item
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gridview_treasure_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // One listener object serves every cell. Which cell was clicked comes only from the tag
        // set in onBindViewHolder.
        viewHolder.gv_iv_bg.setOnClickListener(this);
        viewHolder.t_add_treasure.setOnClickListener(this);
        return viewHolder;
    }


    /**
     * 绑定数据 数据刷新 都在这里
     *
     * @param holder:   viewholder of the item 设置数据的
     * @param position: position of the item in the list 设置位置信息 此处 加载哪部分数据
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //设置标签
        holder.gv_iv_bg.setTag(position);
        // Both views carry the adapter position, not the list index. A click on the add tile
        // reports 0, and a click on list item i reports i + 1.
        holder.t_add_treasure.setTag(position);

        // Position 0 is the add tile and binds no data.
        if (position == 0) {
            setGone(holder, true);
        } else {
            setGone(holder, false);
            // Example: position 3 shows list element 2.
            int listIndex = position - 1;
            // The placeholder is set first so that a recycled cell does not keep the previous
            // item's picture while the new one loads.
            holder.gv_iv_bg.setImageResource(R.drawable.default_image);

            if (holder.gv_iv_bg.getTag() != null && (int) holder.gv_iv_bg.getTag() == position) {
                new ImageAsyncTask(context, holder.gv_iv_bg, list.get(listIndex).getPic()).execute();
            }
            holder.gv_tv_pinlun.setText(String.valueOf(list.get(listIndex).getCount()));
            holder.gv_tv_name.setText(list.get(listIndex).getName());
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the add tile. A list of 3 gives 4 cells, and a null list gives just
        // the tile.
        return list == null ? 1 : list.size() + 1;
    }

    /**
     * Shows either the add icon alone, or the picture, name, count and count icon without the add
     * icon. Every bind calls this, so a recycled cell never keeps the other mode's visibility.
     */
    private void setGone(ViewHolder holder, boolean isAddTile) {
        if (isAddTile) {
            holder.t_add_treasure.setVisibility(View.VISIBLE);
            holder.gv_tv_pinlun.setVisibility(View.GONE);
            holder.gv_iv_count.setVisibility(View.GONE);
            holder.gv_tv_name.setVisibility(View.GONE);
            holder.gv_iv_bg.setVisibility(View.GONE);
        } else {
            holder.t_add_treasure.setVisibility(View.GONE);
            holder.gv_tv_pinlun.setVisibility(View.VISIBLE);
            holder.gv_iv_count.setVisibility(View.VISIBLE);
            holder.gv_tv_name.setVisibility(View.VISIBLE);
            holder.gv_iv_bg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position from the latest bind, so the listener has to subtract
        // one to index the list.
        listener.onItemClick(v, (int) v.getTag());
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView gv_iv_bg;
        public TextView gv_tv_pinlun;
        public TextView gv_tv_name;
        public ImageView t_add_treasure;
        public ImageView gv_iv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            gv_iv_bg = (ImageView) itemView.findViewById(R.id.gv_iv_bg);
            gv_tv_pinlun = (TextView) itemView.findViewById(R.id.gv_tv_pinlun);
            gv_tv_name = (TextView) itemView.findViewById(R.id.gv_tv_name);
            t_add_treasure = (ImageView) itemView.findViewById(R.id.t_add_treasure);
            gv_iv_count = (ImageView) itemView.findViewById(R.id.gv_iv_count);
        }
    }

    public List<TreasureHome> getList() {
        return list;
    }

    /**
     * Only replaces the reference. The grid redraws only after the adapter is notified.
     */
    public void setList(List<TreasureHome> list) {
        this.list = list;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }
}
