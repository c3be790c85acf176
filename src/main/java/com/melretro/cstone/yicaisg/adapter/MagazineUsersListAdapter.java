/*
 * Shows one author's articles. List element 0 carries the author's name and avatar, and elements 1
 * onward are the articles, so row n binds article n+1 and the row count is list size minus one.
 * getCount also grows a parallel list of favorite flags, one per row, which getView reads to set
 * the CheckBox. Rows are not recycled from convertView: each position keeps its own view in
 * recordMap, built on its first bind. Clicks on favorite, leave-message, collect and share call
 * into the AuthorArticleListActivity that the constructor requires as its context.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.AuthorArticleListBean;
import com.melretro.cstone.yicaisg.ui.AuthorArticleListActivity;
import com.melretro.cstone.yicaisg.ui.LeaveMessageActivity;
import com.melretro.cstone.yicaisg.weight.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagazineUsersListAdapter extends BaseAdapter {

    /**
     * Element 0 is the author entry; articles start at index 1.
     */
    private ArrayList<AuthorArticleListBean> list;
    
    /**
     * Favorite flags indexed by row position, which is the article index minus one; null until
     * getCount first sees a non-empty list.
     */
    private List<Boolean> isChecked;

    /**
     * The context cast to AuthorArticleListActivity; any other Context passed to the two-argument
     * constructor throws ClassCastException.
     */
    private AuthorArticleListActivity activity;
    
    /**
     * Maps a row position to the view inflated for it, so each position gets back its own view and
     * the favorite listener attached to it.
     */
    private Map<Integer, View> recordMap;
    
    public MagazineUsersListAdapter() {
    }

    public MagazineUsersListAdapter(Context context, ArrayList<AuthorArticleListBean> list) {
        super(context);
        activity = (AuthorArticleListActivity) context;
        this.list = list;
        recordMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        initIsCheckedList();
        // Example: an author entry plus 3 articles gives size 4 and 3 rows. initIsCheckedList runs
        // first so the flag list holds an entry for every row before getView reads it.
        return list == null ? 0 : list.size()-1;
    }
    
    /**
     * Keeps one flag per row (size - 1 entries): built on the first call that sees a non-empty
     * list, and given a false flag for each new row when a later setList brings a longer list.
     */
    private void initIsCheckedList() {
        if (list!=null&&list.size()!=0) {
            if (isChecked == null) {
                isChecked = new ArrayList<>();
            }
            // Counting up from the current size keeps the existing flags; with size 4 and no flags
            // yet, the loop adds three false entries.
            for (int  i = isChecked.size(); i < list.size()-1; i++) {
                isChecked.add(false);
            }
        }
        
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder holder;
        // The convertView passed in is ignored; a position's view is built once and afterwards
        // looked up here.
        if (recordMap.get(position) == null) {
            itemView = inflater.inflate(R.layout.magazine_users_adapter, null);
            holder = new ViewHolder();
            holder.magazineUsersAdatper_HeadPortrait_img = $(itemView, R.id.magazineUsersAdatper_HeadPortrait_img);
            holder.magazineUsersAdatper_name_text = $(itemView, R.id.magazineUsersAdatper_name_text);
            holder.magazineUsersAdatper_time_text = $(itemView, R.id.magazineUsersAdatper_time_text);
            holder.magazineUsersAdatper_num_text = $(itemView, R.id.magazineUsersAdatper_num_text);
            holder.magazineUsersAdatper_banner_img = $(itemView, R.id.magazineUsersAdatper_banner_img);
            holder.magazineUsersAdatper_title_text = $(itemView, R.id.magazineUsersAdatper_title_text);
            holder.ivFavorite = $(itemView, R.id.magazineUsersAdatper_WhetherCollection_check);
            holder.leaveMessage = $(itemView, R.id.leaveMessage);
            holder.collectionArticles = $(itemView, R.id.collectionArticles);
            holder.share = $(itemView, R.id.share);
            //收藏
            recordMap.put(position, itemView);
            // Attached only when the row view is first created, and it captures that row's
            // position.
            holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox)v;
                    boolean checked = checkBox.isChecked();
                    // A click that unchecks the box is undone by checking it again, so a favorited
                    // row stays checked.
                    if (!checked) {
                        checkBox.setChecked(true);
                    }else {
                        log.d("tag", checked+"");
                        // Row 2 maps to article 3. The activity is told, the bean's appraise count
                        // rises by one locally and the flag is stored. notifyDataSetChanged then
                        // rebinds the row so the count text shows the new number.
                        int articlePosition = position+1;
                        activity.AuthorFavorite(list.get(articlePosition).getId());
                        int appraise = list.get(articlePosition).getAppraise();
                        appraise++;
                        list.get(articlePosition).setAppraise(appraise);
                        isChecked.set(position, checked);
                        notifyDataSetChanged();
                    }
                }
            });
            itemView.setTag(holder);
        }else {
            itemView = recordMap.get(position);
            holder=(ViewHolder) itemView.getTag();
        }
        try {
            
            // Restores the box from the stored flag, because the same view is rebound after
            // notifyDataSetChanged.
            holder.ivFavorite.setChecked(isChecked.get(position));
            // Every row shows the same author name and avatar, both taken from element 0.
            holder.magazineUsersAdatper_name_text.setText(list.get(0).getName());
            new ImageAsyncTask(context, holder.magazineUsersAdatper_HeadPortrait_img, list.get(0).getAvatar()).execute();
            holder.magazineUsersAdatper_title_text.setText(list.get(position+1).getTitle());
            new ImageAsyncTask(context, holder.magazineUsersAdatper_banner_img, list.get(position+1).getPic()).execute();
            holder.magazineUsersAdatper_time_text.setText(list.get(position+1).getPubtime());
            holder.magazineUsersAdatper_num_text.setText(list.get(position+1).getAppraise()+"");
            //留言
            final String id = list.get(position+1).getId();
            holder.leaveMessage.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The article id goes to LeaveMessageActivity under the extra key "id".
                    activity.startActivity(new Intent(context, LeaveMessageActivity.class).putExtra("id", id));
                }
            });
            //收藏
            holder.collectionArticles.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    activity.addCollectionArticles(id);
                }
            });
            //分享
            log.d("tag", "url : "+list.get(position).getUrl());
            holder.share.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The name comes from element 0, the author entry; the URL and picture from the
                    // article at position+1.
                    int articlePosition = position+1;
                    activity.share(list.get(0).getName(),
                            list.get(articlePosition).getUrl(),
                            list.get(articlePosition).getPic());
                }
            });
        } catch (Exception e) {
            // Exceptions while binding are printed, and the partly bound view is still returned.
            e.printStackTrace();
        }
        
        return itemView;
    }

    static final class ViewHolder{
        RoundImageView magazineUsersAdatper_HeadPortrait_img;
        TextView magazineUsersAdatper_name_text;
        TextView magazineUsersAdatper_time_text;
        TextView magazineUsersAdatper_num_text;
        ImageView magazineUsersAdatper_banner_img;
        TextView magazineUsersAdatper_title_text;
        CheckBox ivFavorite;
        ImageView leaveMessage;
        ImageView collectionArticles;
        ImageView share;
        
    }

    public ArrayList<AuthorArticleListBean> getList() {
        return list;
    }

    public void setList(ArrayList<AuthorArticleListBean> list) {
        this.list = list;
    }
}
