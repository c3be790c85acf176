/*
 * Edits a single name: it shows the incoming "content" extra with its text preselected, returns
 * the trimmed text with RESULT_OK on confirm, and closes with no result on back.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melretro.cstone.yicaisg.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 宝物编辑名称
 *
 */
public class TreasureEditNameActivity extends BaseActivity {
	@ViewInject(R.id.treasurename_et)
	private EditText etName;
	private Intent intent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		intent = getIntent();
		if (intent != null) {
			etName.setText(intent.getStringExtra("content"));
			etName.setSelectAllOnFocus(true);
		}


	}


	@OnClick({R.id.treasurename_rl_back, R.id.treasurename_tv_edit})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.treasurename_rl_back:
				finish();
				break;
			case R.id.treasurename_tv_edit:
				Intent intent = new Intent();
				// The result uses the key "context", so the caller must read that key and not the
				// one passed in.
				intent.putExtra("context", etName.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}


	@Override
	protected void initView() {
		setContentView(R.layout.treasure_editname_activity);
	}

}
