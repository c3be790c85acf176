/*
 * Shows a product list with a picture, the name, the current price from price_two and the
 * struck-through original price from price_one. Pictures come from the shared ImageCache under the
 * key "good_list_adapter@" plus the pic url: a hit is shown at once, while a miss shows
 * default_image and starts an ImageAsyncTask whose result is set on the view and stored in the
 * cache for later binds. The constructor reads the user from SharedPreUtil and takes its image
 * map, creating an empty one when that map is null.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.GoodsListBean;
import com.melretro.cstone.yicaisg.pojo.DetailInfo;
import com.melretro.cstone.yicaisg.utils.ImageCache;
import com.melretro.cstone.yicaisg.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 商品列表ListView的适配器 */
public class GoodListAdapter extends BaseAdapter {

	private ArrayList<GoodsListBean> list; // 数据源
	private SharedPreUtil sp;
	private Context context;
	private DetailInfo detailInfo;
	private Map<String, Bitmap> imgMap;
	private static final String PRODUCT_NAME = "good_list_adapter";
	
	private String text = "";

	/**
	 * This constructor leaves list, sp and imgMap null; getCount then returns 0.
	 */
	public GoodListAdapter() {

	}

	public GoodListAdapter(Context context,SharedPreUtil sp, ArrayList<GoodsListBean> list) {
		super(context);

		this.list = list;
		this.sp = sp;
		detailInfo = sp.getUser();
		imgMap = detailInfo.getImgMap();
		if(imgMap == null){
			imgMap = new HashMap<String , Bitmap>();
		}
	}
	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_product_adapter, null);
			holder = new ViewHolder();
			holder.newPtoduct_img = (ImageView) convertView.findViewById(R.id.newPtoduct_img);
			holder.newPtoduct_introduce_text = (TextView) convertView.findViewById(R.id.newPtoduct_introduce_text);
			holder.newPtoduct_price_text = (TextView) convertView.findViewById(R.id.newPtoduct_price_text);
			holder.newPtoduct_OriginalPrice_text = (TextView) convertView
					.findViewById(R.id.newPtoduct_OriginalPrice_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// The check below passes whenever pic is not null, since the tag has just been set to
			// that same url.
			holder.newPtoduct_img.setTag(list.get(position).getPic());
			//图片缓存
			ImageAsyncTask task = new ImageAsyncTask(context, holder.newPtoduct_img, list.get(position).getPic()) {

				@Override
				public void setResult(Bitmap result, ImageView imageView) {
					super.setResult(result, imageView);
					try {
						
						imageView.setImageBitmap(result);
						// position is read when the result arrives, so the key is built from the
						// item at that position at that time; it matches the key read below for
						// the same url.
						ImageCache.getInstance().put(PRODUCT_NAME +"@"+ list.get(position).getPic() , result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
				if (holder.newPtoduct_img.getTag() != null && holder.newPtoduct_img.getTag().equals(list.get(position).getPic())) {
					try {
						Bitmap bitmap = ImageCache.getInstance().get(PRODUCT_NAME +"@"+ list.get(position).getPic());
						if (bitmap != null) {
							holder.newPtoduct_img.setImageBitmap(bitmap);
						} else {
							holder.newPtoduct_img.setImageResource(R.drawable.default_image);
							// The thread-pool executor lets several rows fetch their pictures at
							// once instead of one after another on the serial default executor.
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}		
			holder.newPtoduct_introduce_text.setText(list.get(position).getName());
			holder.newPtoduct_price_text.setText(list.get(position).getPrice_two());
			holder.newPtoduct_OriginalPrice_text.setText(list.get(position).getPrice_one());
			// setFlags replaces all paint flags with the strike-through flag, and this runs on
			// every bind.
			holder.newPtoduct_OriginalPrice_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	public ArrayList<GoodsListBean> getList() {
		return list;
	}

	public void setList(ArrayList<GoodsListBean> list) {
		this.list = list;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}



	static class ViewHolder {
		public ImageView newPtoduct_img;
		public TextView newPtoduct_introduce_text;
		public TextView newPtoduct_price_text;
		public TextView newPtoduct_OriginalPrice_text;
	}

}
