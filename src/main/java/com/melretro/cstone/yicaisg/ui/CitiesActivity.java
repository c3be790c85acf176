/*
 * Province, city and district picker on three linked wheels. readRegions fills parallel arrays
 * where cities[p] lists the cities of provinces[p] and areas[p][c] the districts of cities[p][c].
 * A change on one wheel rebuilds only the wheels below it and refreshes the preview, and confirm
 * returns the same text getChose builds.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.widget.OnWheelChangedListener;
import com.melretro.cstone.yicaisg.widget.WheelView;
import com.melretro.cstone.yicaisg.widget.adapters.WheelViewAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 省市区选择: 三个滚轮, 右上角"确定"返回 "省 市 区" (空格分隔, key "citys")
 * 地区数据: assets/cities.json
 */
public class CitiesActivity extends BaseFunctionActivity implements OnWheelChangedListener {
	private TextView showChoseText;
	private WheelView id_province;
	private WheelView id_city;
	private WheelView id_area;

	private String[] provinces = new String[0];
	private String[][] cities = new String[0][];
	private String[][][] areas = new String[0][][];

	@Override
	protected void initView() {
		BaseSetContentView(R.layout.citys);
		setBaseTitle("选择地区");
		setBaseRightView("确定");
		progressbar.setVisibility(View.GONE);
		showChoseText = $(R.id.showChoseText);
		id_province = $(R.id.id_province);
		id_city = $(R.id.id_city);
		id_area = $(R.id.id_area);
		id_province.setVisibleItems(5);
		id_city.setVisibleItems(5);
		id_area.setVisibleItems(5);

		// Must run before any adapter is built, because the adapters and the cascade below index
		// straight into these arrays.
		readRegions();
		id_province.setViewAdapter(new RegionAdapter(this, provinces));
		// Fills the city and district wheels for the province wheel's current item and sets the
		// preview before the user touches anything.
		updateCities();
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		function.setOnClickListener(this);
		id_province.addChangingListener(this);
		id_city.addChangingListener(this);
		id_area.addChangingListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.function:
			setResult(RESULT_OK, new Intent().putExtra("citys", getChose()));
			finish();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change resets both lower wheels, a city change resets only the districts, and
		// a district change just refreshes the text, so a lower wheel goes back to index 0
		// whenever its list is replaced.
		if (wheel == id_province) {
			updateCities();
		} else if (wheel == id_city) {
			updateAreas();
		} else {
			showChoseText.setText(getChose());
		}
	}

	/** 省改变: 刷新市(选第一个)和区 */
	private void updateCities() {
		int p = id_province.getCurrentItem();
		id_city.setViewAdapter(new RegionAdapter(this, cities[p]));
		// Reset to 0 because the new city list may be shorter than the old one, and keeping the
		// old index could point past its end; the district wheel is reset for the same reason.
		id_city.setCurrentItem(0);
		updateAreas();
	}

	/** 市改变: 刷新区(选第一个) */
	private void updateAreas() {
		int p = id_province.getCurrentItem();
		int c = id_city.getCurrentItem();
		id_area.setViewAdapter(new RegionAdapter(this, areas[p][c]));
		id_area.setCurrentItem(0);
		showChoseText.setText(getChose());
	}

	/**
	 * Joins the three current names with single spaces; with provinces {"A","B"}, cities[1] {"X"},
	 * areas[1][0] {"m","n","o"} and wheels at 1, 0, 2 it returns "B X o".
	 */
	private String getChose() {
		int p = id_province.getCurrentItem();
		int c = id_city.getCurrentItem();
		int a = id_area.getCurrentItem();
		return provinces[p] + " " + cities[p][c] + " " + areas[p][c][a];
	}

	/**
	 * 读取 assets/cities.json:
	 * [{"name":"省","cities":[{"name":"市","areas":["区",...]},...]},...]
	 */
	private void readRegions() {
		try {
			InputStream in = getAssets().open("cities.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Reads the asset in 4096-byte chunks until read returns -1, then decodes all the
			// bytes as UTF-8 at once, so a multi-byte character split across two chunks still
			// decodes correctly.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			JSONArray pArr = new JSONArray(out.toString("UTF-8"));
			provinces = new String[pArr.length()];
			cities = new String[pArr.length()][];
			// All three top-level arrays share the province count, and each inner level is sized
			// from its own JSON array, so a province with 3 cities gets cities[i] and areas[i] of
			// length 3.
			areas = new String[pArr.length()][][];
			for (int i = 0; i < pArr.length(); i++) {
				JSONObject pObj = pArr.getJSONObject(i);
				provinces[i] = pObj.getString("name");
				JSONArray cArr = pObj.getJSONArray("cities");
				cities[i] = new String[cArr.length()];
				areas[i] = new String[cArr.length()][];
				for (int j = 0; j < cArr.length(); j++) {
					JSONObject cObj = cArr.getJSONObject(j);
					cities[i][j] = cObj.getString("name");
					JSONArray aArr = cObj.getJSONArray("areas");
					areas[i][j] = new String[aArr.length()];
					for (int k = 0; k < aArr.length(); k++) {
						areas[i][j][k] = aArr.getString(k);
					}
				}
			}
		} catch (Exception e) {
			// Any read or JSON error is only logged, and the fields keep whatever had been
			// assigned before it happened.
			e.printStackTrace();
		}
	}

	/**
	 * 滚轮的文字条目
	 */
	private static class RegionAdapter implements WheelViewAdapter {
		private Context context;
		private String[] items;

		RegionAdapter(Context context, String[] items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return getTextView(convertView, items[index]);
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return getTextView(convertView, "");
		}

		/**
		 * Reuses convertView when it is already a TextView; otherwise it styles a new one as
		 * centered, single line, 16sp, with 8dp top and bottom padding converted to pixels, which
		 * gives 16 px at density 2.0.
		 */
		private TextView getTextView(View convertView, String text) {
			TextView tv;
			if (convertView instanceof TextView) {
				tv = (TextView) convertView;
			} else {
				tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setSingleLine(true);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
				tv.setPadding(0, pad, 0, pad);
			}
			tv.setText(text);
			return tv;
		}

		// 条目固定不变, 无需通知观察者
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}
}
