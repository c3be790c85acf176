/*
 * Lists the properties of the first ProductDetailsBean in its list, one row per Property_table
 * entry, splitting each entry's name string into a key shown in text1 and a value shown in text2.
 * Both getCount and getView read list.get(0).getProperty_table(), so the list must hold at least
 * one bean before the adapter is asked for rows, and later beans are not read.
 */
package com.melretro.cstone.yicaisg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.been.ProductDetailsBean;

import java.util.ArrayList;

public class DeatailItemAdapter extends BaseAdapter {

	private ArrayList<ProductDetailsBean> list = new ArrayList<>(); // 数据源
	private LayoutInflater inflater = null; // 视图容器

	public DeatailItemAdapter() {

	}

	public DeatailItemAdapter(ArrayList<ProductDetailsBean> list, LayoutInflater inflater) {
		this.list = list;
		this.inflater = inflater;

	}

	@Override
	public int getCount() {
		return list.get(0).getProperty_table().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ArrayList<ProductDetailsBean.Property_table> property_tableList = list.get(0).getProperty_table();

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.detail_item1_adapter, null);
			holder.text1 = (TextView) convertView.findViewById(R.id.detailItem1Adapter_text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.detailItemAdapter_text2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Spaces are removed before parsing, so "size" : "XL" becomes "size":"XL", and the key
			// is the text between its first two quotes, here size.
			String nameStr = property_tableList.get(position).getName().replace(" ", "");
			int keyStart = nameStr.indexOf("\"");
			int keyEnd = nameStr.indexOf("\"", keyStart + 1);

			String key = nameStr.substring(keyStart + 1, keyEnd);
			holder.text1.setText(key);
			// text2 runs from the first quote after the key's closing quote to the last quote;
			// "size":"XL" has that quote at 7 and the last at 10, giving XL.
			int valueStart = nameStr.indexOf("\"", keyEnd + 1);// 从键的后引号之后向后查找；lastIndexOf是从后向前
			int valueEnd = nameStr.lastIndexOf("\"");

			String value = nameStr.substring(valueStart + 1, valueEnd);
			holder.text2.setText(value);

		} catch (Exception e) {
			// A name with no quote or only one makes the first substring throw; the exception is
			// printed and the row keeps whatever text1 and text2 held before.
			e.printStackTrace();
		}

		return convertView;
	}

	static final class ViewHolder {
		public TextView text1;
		public TextView text2;

	}
}
