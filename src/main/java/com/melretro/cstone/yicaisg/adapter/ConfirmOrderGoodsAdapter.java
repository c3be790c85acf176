/*
 * Shows the goods of an order being confirmed, each item given as a map of strings under the keys
 * img, name, stock, price and count. Rows reuse a ViewHolder, only the first row shows the top
 * divider view, and the image at the img key is loaded asynchronously. An exception while binding
 * is printed and the partly filled row is returned.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;

import java.util.List;
import java.util.Map;

public class ConfirmOrderGoodsAdapter extends BaseAdapter {
    public static final class ViewHolder {
        RelativeLayout topLine;
        ImageView confimOrder_img_img;
        TextView confimOrder_text_text, confimOrder_stock_text, confimOrder_price_text, confimOrder_count_text;
    }

    private List<Map<String, String>> list;

    public ConfirmOrderGoodsAdapter() {
        super();
    }

    public ConfirmOrderGoodsAdapter(Context context, List<Map<String, String>> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; with the no-argument constructor it stays null and this call
        // throws NullPointerException.
        return list.size();
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.include_confirm_order,null);
            holder.confimOrder_img_img= $(convertView,R.id.confimOrder_img_img);
            holder.confimOrder_text_text=$(convertView,R.id.confimOrder_text_text);
            holder.confimOrder_stock_text=$(convertView,R.id.confimOrder_stock_text);
            holder.confimOrder_price_text=$(convertView,R.id.confimOrder_price_text);
            holder.confimOrder_count_text=$(convertView,R.id.confimOrder_count_text);
            holder.topLine=$(convertView,R.id.topLine);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
		try{
			// The top line is set both ways because a recycled row view may come from either the
			// first position or a later one.
			if(position>0){
				holder.topLine.setVisibility(View.GONE);
			}else{
				holder.topLine.setVisibility(View.VISIBLE);
			}
			
			 // Each value is shown exactly as stored in the map; a missing key gives null.
			 new ImageAsyncTask (context,holder.confimOrder_img_img,list.get(position).get("img")).execute();
            holder.confimOrder_text_text.setText(list.get(position).get("name"));
            holder.confimOrder_stock_text.setText(list.get(position).get("stock"));
            holder.confimOrder_price_text.setText(list.get(position).get("price"));
            holder.confimOrder_count_text.setText(list.get(position).get("count"));
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return convertView;
	}
}
