/*
 * Lets the user pick a treasure category from a grid and returns the choice to the caller. A POST
 * request fetches the categories, and the parsed result is appended to listTi, the same list the
 * adapter shows. Tapping a cell puts its name and id into the launching intent as type and cid and
 * finishes with RESULT_OK. The add control appends a typed name to the local list only.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasureIconAdapter;
import com.melretro.cstone.yicaisg.been.TreasureIcon;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TreasureTypeActivity extends BaseActivity {

	@ViewInject(R.id.gv_type)
	private GridView gvType;
	@ViewInject(R.id.treasuretype_et)
	private EditText et;
	private List<TreasureIcon> listTi;
	private TreasureIconAdapter adapter;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The launching intent is kept so it can be returned as the result intent.
		intent = getIntent();
		listTi = new ArrayList<TreasureIcon>();
		adapter = new TreasureIconAdapter(listTi,this);
		gvType.setAdapter(adapter);
		init();
	}
	public void init(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", detailInfo.getTokeyn());
		params.addBodyParameter("timestamp", "1");
		params.addBodyParameter("sign", "1");
		MyApplication.getMyApp().getHttpUtils().send(HttpRequest.HttpMethod.POST, 
				"http://api.example/api/treature.get.categorylist.php", 
				params , new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("数据加载失败");
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String json = response.result;
						List<TreasureIcon> list = ParserJsonUtils.getIconJosn(json);
						// A null or empty parse result leaves the grid unchanged, with no message.
						if(list==null||list.size()==0){

						}else {
							listTi.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
		});
		gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes listTi directly, since the adapter was built on that same
				// list object.
				intent.putExtra("type", listTi.get(position).getName());
				intent.putExtra("cid", listTi.get(position).getId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	public void addType(){
		// Blank or whitespace-only names are rejected, but an accepted name is stored untrimmed.
		if (et.getText().toString().trim().length()!=0) {
			TreasureIcon ti = new TreasureIcon();
			ti.setName(et.getText().toString());
			// The new category gets only a name, no id, and exists only in this screen's list;
			// nothing is sent to the server.
			listTi.add(ti);
			adapter.notifyDataSetChanged();
		}else {
			showToast("分类名称不能为空!");
		}
	}
	@OnClick(value={R.id.treasuretype_rl_back,R.id.treasuretype_tv_add})
	public void click(View v){
		switch (v.getId()) {
		case R.id.treasuretype_rl_back:
			finish();
			break;
		case R.id.treasuretype_tv_add:
			addType();
			break;
		default:
			break;
		}
	}
	@Override
	protected void initView() {
		setContentView(R.layout.treasure_type_activity);
	}

}
