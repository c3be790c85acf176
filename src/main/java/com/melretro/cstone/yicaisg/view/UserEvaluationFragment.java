/*
 * Shows a sectioned list of gem comments built from fixed in-memory arrays: a first section with
 * one entry and a second with five. Two row adapters of the same class each read a different set
 * of BrandItemInfo fields, chosen by their type. CategoryAdapter joins them into one ListView
 * adapter and puts a text header before each section. onCreateView registers the sections first
 * and fills the lists after; this works because each row adapter holds the list itself and reads
 * its size only when the ListView asks.
 */
package com.melretro.cstone.yicaisg.view;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @descript 宝石评价
 *
 */
@SuppressLint("NewApi") public class UserEvaluationFragment extends Fragment {
	private View v;

	/**
	 * Entries of the first section set only the fields without the 2 suffix; list2 holds the
	 * second section's entries, which set only the fields ending in 2.
	 */
	private List<BrandItemInfo> list = new ArrayList<BrandItemInfo>();

	private List<BrandItemInfo> list2 = new ArrayList<BrandItemInfo>();

	/**
	 * Each group of arrays must share a length: initData loops to the image array's length and
	 * uses the same index on the name, time and content arrays, so a shorter one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] imgs = { R.drawable.head_portrait };

	private int[] imgs2 = { R.drawable.head_portrait, R.drawable.head_portrait, R.drawable.head_portrait, R.drawable.head_portrait, R.drawable.head_portrait };

	private String[] names = { "Sam Lee" };

	private String[] names2 = { "Sam Lee", "Sam Lee", "Sam Lee", "Sam Lee", "Sam Lee" };

	private String[] times = { "昨天13:25" };

	private String[] times2 = { "昨天13:25", "昨天13:25", "昨天13:25", "昨天13:25", "昨天13:25" };

	private String[] contents = { "这款宝石真是太棒了" };

	private String[] contents2 = { "品质有保障,大牌信得过", "好东西谁用谁知道", "服务周到,品质有保障,还亲自送货上门", "这款宝石真是太棒了", "这款宝石真是太棒了" };

	/**
	 * Casting convertView to TextView holds because headers have their own view type 0, so the
	 * ListView only hands back recycled headers here.
	 */
	private CategoryAdapter mCategoryAdapter = new CategoryAdapter() {

		@Override
		protected View getTitleView(String title, int index, View convertView, ViewGroup parent) {
			TextView titleView = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
			titleView.setText(title);
			return titleView;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.user_evaluation, null);

		initView();
		initData();
		return v;
	}

	private void initView() {
		ListView userEvaluation_list = (ListView) v.findViewById(R.id.userEvaluation_list);
		// The order of adding sets the section order. The adapters keep references to the
		// still-empty lists, which initData fills before the view is returned.
		mCategoryAdapter.addCategory("最新回复", new UserEvaluation_list_Adapter(1, list));
		mCategoryAdapter.addCategory("宝石评价", new UserEvaluation_list_Adapter(2, list2));
		userEvaluation_list.setAdapter(mCategoryAdapter);

	}

	private void initData() {
		for (int i = 0; i < imgs.length; i++) {
			BrandItemInfo brandItemInfo = new BrandItemInfo();
			brandItemInfo.setImg(imgs[i]);
			brandItemInfo.setContent(contents[i]);
			brandItemInfo.setName(names[i]);
			brandItemInfo.setTime(times[i]);
			list.add(brandItemInfo);
		}
		for (int i = 0; i < imgs2.length; i++) {
			BrandItemInfo brandItemInfo = new BrandItemInfo();
			brandItemInfo.setImg2(imgs2[i]);
			brandItemInfo.setContent2(contents2[i]);
			brandItemInfo.setName2(names2[i]);
			brandItemInfo.setTime2(times2[i]);
			list2.add(brandItemInfo);
		}

	}

	/**
	 * Type 1 binds the plain fields and type 2 the fields ending in 2; any other type leaves a
	 * recycled row's old text and image in place.
	 */
	private class UserEvaluation_list_Adapter extends BaseAdapter {

		private List<BrandItemInfo> brandInfoList;

		private int type = 0;

		public UserEvaluation_list_Adapter(int type, List<BrandItemInfo> list) {
			this.type = type;
			brandInfoList = list;
		}

		@Override
		public int getCount() {
			return brandInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return brandInfoList != null ? brandInfoList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is stored as the row's tag, so a recycled row skips the findViewById
			// lookups.
			ViewHolder holder = null;
			final BrandItemInfo brandItemInfo = (BrandItemInfo) getItem(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_evaluation_adapter, null);
				holder.userEvaluationAdapter_img = (ImageView) convertView.findViewById(R.id.userEvaluationAdapter_img);
				holder.userEvaluationAdapter_name_text = (TextView) convertView.findViewById(R.id.userEvaluationAdapter_name_text);
				holder.userEvaluationAdapter_time_text = (TextView) convertView.findViewById(R.id.userEvaluationAdapter_time_text);
				holder.userEvaluationAdapter_content_text = (TextView) convertView.findViewById(R.id.userEvaluationAdapter_content_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (type == 1) {

				holder.userEvaluationAdapter_img.setImageResource(brandItemInfo.getImg());
				holder.userEvaluationAdapter_name_text.setText(brandItemInfo.getName());
				holder.userEvaluationAdapter_time_text.setText(brandItemInfo.getTime());
				holder.userEvaluationAdapter_content_text.setText(brandItemInfo.getContent());
			} else if (type == 2) {
				holder.userEvaluationAdapter_img.setImageResource(brandItemInfo.getImg2());
				holder.userEvaluationAdapter_name_text.setText(brandItemInfo.getName2());
				holder.userEvaluationAdapter_time_text.setText(brandItemInfo.getTime2());
				holder.userEvaluationAdapter_content_text.setText(brandItemInfo.getContent2());
			}

			return convertView;
		}
	}

	static final class ViewHolder {
		public ImageView userEvaluationAdapter_img;

		public TextView userEvaluationAdapter_name_text;

		public TextView userEvaluationAdapter_time_text;

		public TextView userEvaluationAdapter_content_text;

	}

	/**
	 * Each section takes one header position followed by its adapter's rows. With 1 row and 5
	 * rows, getCount is (1+1)+(5+1)=8: position 0 is the first header, 1 its row, 2 the second
	 * header, and 3 to 7 the second section's rows 0 to 4.
	 */
	private abstract class CategoryAdapter extends BaseAdapter {

		private List<Category> categories = new ArrayList<Category>();

		public void addCategory(String title, Adapter adapter) {
			categories.add(new Category(title, adapter));
		}

		@Override
		public int getCount() {
			int total = 0;
			for (Category category : categories) {
				total += category.getAdapter().getCount() + 1; // add one for header
			}
			return total;
		}

		/**
		 * Subtracts each section's size, header included, until the position falls inside one.
		 * Position 7 becomes 5 after the first section, which gives row 4 of the second. Past the
		 * end it returns null.
		 */
		@Override
		public Object getItem(int position) {
			for (Category category : categories) {
				if (position == 0) {
					return category;
				}

				int adapterCount = category.getAdapter().getCount() + 1;
				if (position < adapterCount) {
					return category.getAdapter().getItem(position - 1);
				}

				position -= adapterCount;
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * With two single-type row adapters this is 1+1+1=3.
		 */
		@Override
		public int getViewTypeCount() {
			int total = 1; // one for the header
			for (Category category : categories) {
				total += category.getAdapter().getViewTypeCount();
			}
			return total;
		}

		/**
		 * Row types are shifted past those of earlier sections so they never collide with each
		 * other or with the header's 0: here the first section's rows are type 1 and the second's
		 * type 2. A result of -1 means the position is past the end.
		 */
		@Override
		public int getItemViewType(int position) {
			int typeOffset = 1; // one for the header
			for (Category category : categories) {
				if (position == 0) {
					return 0;
				}

				int adapterCount = category.getAdapter().getCount() + 1;
				if (position < adapterCount) {
					return typeOffset + category.getAdapter().getItemViewType(position - 1);
				}

				position -= adapterCount;
				typeOffset += category.getAdapter().getViewTypeCount();
			}
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// categoryIndex counts the headers passed, so getTitleView learns which section it
			// draws.
			int categoryIndex = 0;
			for (Category category : categories) {
				if (position == 0) {
					return getTitleView(category.getTitle(), categoryIndex, convertView, parent);
				}

				int size = category.getAdapter().getCount() + 1;
				if (position < size) {
					return category.getAdapter().getView(position - 1, convertView, parent);
				}

				position -= size;
				categoryIndex++;
			}
			return null;
		}

		protected abstract View getTitleView(String title, int index, View convertView, ViewGroup parent);

		/**
		 * Pairs a header title with the adapter of its rows.
		 */
		private class Category {
			private String mTitle;

			private Adapter mAdapter;

			public Category(String title, Adapter adapter) {
				mTitle = title;
				mAdapter = adapter;
			}

			public String getTitle() {
				return mTitle;
			}

			public Adapter getAdapter() {
				return mAdapter;
			}
		}
	}

	private class BrandItemInfo {
		private int img;

		private int img2;

		private String name;

		private String name2;

		private String time;

		private String time2;

		private String content;

		private String content2;

		public int getImg2() {
			return img2;
		}

		public void setImg2(int img2) {
			this.img2 = img2;
		}

		public String getName2() {
			return name2;
		}

		public void setName2(String name2) {
			this.name2 = name2;
		}

		public String getTime2() {
			return time2;
		}

		public void setTime2(String time2) {
			this.time2 = time2;
		}

		public String getContent2() {
			return content2;
		}

		public void setContent2(String content2) {
			this.content2 = content2;
		}

		public int getImg() {
			return img;
		}

		public void setImg(int img) {
			this.img = img;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}
}
