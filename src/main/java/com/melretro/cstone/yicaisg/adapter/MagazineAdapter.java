/*
 * Binds MagazineBean items to rows that show a title over a background image, with a mask image
 * drawn on top. getView recycles rows through a tagged ViewHolder, sets the title, fades the mask
 * and starts an ImageAsyncTask. That task loads the bean's picture into the background view. The
 * list and a text value are exposed through getters and setters.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.MagazineBean;

import java.util.ArrayList;

public class MagazineAdapter extends BaseAdapter {

    /**
     * May be null; getCount then returns 0 and getView is not asked for rows.
     */
    private ArrayList<MagazineBean> list;
    /**
     * Starts as an empty string rather than null.
     */
    private String text = "";

    public MagazineAdapter() {
    }

    public MagazineAdapter(Context context, ArrayList<MagazineBean> list) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.magazine_adapter, null);
            holder.magazine_list_bg = (ImageView) convertView
                    .findViewById(R.id.magazine_list_bg);
            holder.magazine_list_bg_mast = (ImageView) convertView
                    .findViewById(R.id.magazine_list_bg_mast);
            holder.magazine_list_text = (TextView) convertView
                    .findViewById(R.id.magazine_list_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture string is stored as the tag on every bind, also of a recycled row. The
        // image load below runs only while the bound bean's picture equals this tag.
        holder.magazine_list_bg.setTag(list.get(position).getPic());
        // Any exception thrown while binding is printed, and the row is returned as far as it was
        // filled.
        try {
            MagazineBean bean = list.get(position);
            holder.magazine_list_text.setText(bean.getTitle());
            // setImageAlpha takes 0 to 255, so 40 leaves the mask at about 16% opacity (40 / 255 ≈
            // 0.157).
            holder.magazine_list_bg_mast.setImageAlpha(40);
            if (holder.magazine_list_bg.getTag() != null
                    && holder.magazine_list_bg.getTag().equals(bean.getPic())) {
                log.e("imageView", holder.magazine_list_bg + " / " + position);
                // A new task starts on every bind, including rebinds of the same row after
                // scrolling or a data refresh.
                new ImageAsyncTask(context, holder.magazine_list_bg, bean.getPic())
                        .execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public ArrayList<MagazineBean> getList() {
        return list;
    }

    public void setList(ArrayList<MagazineBean> list) {
        this.list = list;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Cached as the row's tag; getView, in the outer class, can also read the private mask field.
     */
    public static final class ViewHolder {
        public ImageView magazine_list_bg;
        private ImageView magazine_list_bg_mast;
        public TextView magazine_list_text;
    }

}
