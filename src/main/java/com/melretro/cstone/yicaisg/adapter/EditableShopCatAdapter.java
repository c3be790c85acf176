/*
 * Shows shopping-cart items as rows with a picture, the name, the price prefixed with ￥ and the
 * count prefixed with X, and records each bound item's sid in isSelectItemMap with the value
 * false. The map is exposed through a getter and a setter, so a caller can read or replace the
 * selection state; binding a row again resets its entry to false.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.ShoppingCartListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditableShopCatAdapter extends BaseAdapter {

	private ArrayList<ShoppingCartListBean> list = new ArrayList<ShoppingCartListBean>();
	private ViewHolder holder = null;
	/**
	 * Keyed by item sid, not by position; an entry exists only for items whose row has been bound
	 * at least once.
	 */
	private Map<Integer, Boolean> isSelectItemMap = new HashMap<Integer, Boolean>();

	public EditableShopCatAdapter() {
		super();
	}

	public EditableShopCatAdapter(Context context,ArrayList<ShoppingCartListBean> list) {
		super(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder field is overwritten on every call, so it refers only to the row currently
		// being bound.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopping_cat_adapter2, null);
			holder.shoppingCat_img = $(convertView, R.id.shoppingCat_img);
			holder.shoppingCat_content_text = $(convertView, R.id.shoppingCat_content_text);
			holder.shoppingCat_price_text = $(convertView, R.id.shoppingCat_price_text);
			holder.shoppingCat_num_text = $(convertView, R.id.shoppingCat_num_text);
			holder.outLL = $(convertView,R.id.outLL);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The sid tag is set on every bind, also of a recycled view, from the item it now shows.
		holder.shoppingCat_img.setTag(list.get(position).getSid());
		
		try {
			Log.d("sid", "sid : "+holder.shoppingCat_img.getTag() + "\t position :" +position);
			
			// Binds only when the view's sid tag equals this item's sid, as set just above.
			if(holder.shoppingCat_img.getTag() != null && (Integer)holder.shoppingCat_img.getTag() == list.get(position).getSid()){
				new ImageAsyncTask(context,holder.shoppingCat_img,list.get(position).getPic()).execute();
				holder.shoppingCat_content_text.setText(list.get(position).getName());
				// One StringBuilder serves both texts: it is cleared and refilled after the price
				// is set, so an item with price 12.5 and count 3 shows ￥12.5 and X3.
				StringBuilder sb= new StringBuilder();
				sb.append("￥").append(list.get(position).getPrice());
				holder.shoppingCat_price_text.setText(sb);
				sb.delete(0, sb.length()).append("X").append(list.get(position).getCount());
				holder.shoppingCat_num_text.setText(sb);
				isSelectItemMap.put(Integer.valueOf(list.get(position).getSid()), false);

			}
			
		} catch (Exception e) {
			// Exceptions while binding are logged and printed, and the row is returned as it
			// stands.
			Log.d("tag", "ShopCatAdapter + 下面有错误");
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView shoppingCat_img;
		TextView shoppingCat_content_text;
		TextView shoppingCat_price_text;
		TextView shoppingCat_num_text;
		LinearLayout outLL;
		TextView edit;
	}
	public Map<Integer, Boolean> getIsSelectItemMap() {
		return isSelectItemMap;
	}

	public void setIsSelectItemMap(Map<Integer, Boolean> isSelectItemMap) {
		// After a replacement, later binds write their false entries into the new map.
		this.isSelectItemMap = isSelectItemMap;
	}

}
