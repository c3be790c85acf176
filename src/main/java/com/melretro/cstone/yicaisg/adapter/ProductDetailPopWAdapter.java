/*
 * Shows the specification choices of a product in a pop-up list, one search_adapter row per entry
 * in the first ProductDetailsBean's spec list. A parallel list of Booleans marks the selected
 * entry. getCount builds that list on first use, getView colours each row from it, and callers can
 * read or replace it through either accessor pair.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseAdapter;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;

import java.util.ArrayList;
import java.util.List;

/***商品详情的规格弹出项
 */
public class ProductDetailPopWAdapter extends BaseAdapter{
	/**
	 * Indexed by spec position. It is null until getCount sees a spec list or a setter supplies
	 * one.
	 */
	private List<Boolean> isSelectList;
	private ArrayList<ProductDetailsBean> list;
	public ProductDetailPopWAdapter(){
		super();
	}
	public ProductDetailPopWAdapter(Context ctx, ArrayList<ProductDetailsBean> list) {
		super(ctx);
		this.list = list;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Only the first bean's specs are counted. A null or empty list, or a null spec list,
		// gives 0 rows and leaves the selection list as it was.
		if(list!=null&&list.size()>0&&list.get(0).getSpec()!=null){
			ArrayList<ProductDetailsBean.Spec> speclist = list.get(0).getSpec();
			count = speclist.size();
			if(isSelectList == null){
				initIsSelectList(count);
			}
		}
		return count;
	}

	/**默认选项，第一项选中，其余未选中
	 * @param count
	 */
	private void initIsSelectList(int count) {
		// For count 3 this builds [true, false, false, false], so positions 0, 1 and 2 read true,
		// false, false.
		isSelectList = new ArrayList<Boolean>();
		for(int i = 0 ; i < count ; i++){
			if(i==0){
				isSelectList.add(true);
			}
			isSelectList.add(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_adapter, null);
			viewHolder.searchAdapter_RL = $(convertView, R.id.searchAdapter_RL);
			viewHolder.textView = $(convertView, R.id.searchAdapter_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try{
			
			// Selected rows get the red shape and black text, and the others get the plain shape
			// and grey #979797 text. If the selection list is null or too short, the exception is
			// printed and the row keeps its earlier look.
			if(isSelectList.get(position)){
				viewHolder.searchAdapter_RL.setBackgroundResource(R.drawable.myshape_of_red);
				viewHolder.textView.setTextColor(Color.BLACK);
			}else{
				viewHolder.searchAdapter_RL.setBackgroundResource(R.drawable.myshape);
				viewHolder.textView.setTextColor(Color.parseColor("#979797"));
			}
			
			
			viewHolder.textView.setText(list.get(0).getSpec().get(position).getName());
		}catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public ArrayList<ProductDetailsBean> getList() {
		return list;
	}

	public void setList(ArrayList<ProductDetailsBean> list) {
		this.list = list;
	}

	public List<Boolean> getIsSelect() {
		return isSelectList;
	}

	public void setIsSelect(List<Boolean> isSelect) {
		this.isSelectList = isSelect;
	}
	public List<Boolean> getIsSelectList() {
		return isSelectList;
	}
	public void setIsSelectList(List<Boolean> isSelectList) {
		this.isSelectList = isSelectList;
	}
	static final class ViewHolder {
		RelativeLayout searchAdapter_RL;
		TextView textView;
	};

	
}
