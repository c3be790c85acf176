/*
 * Lets the user write a review for one order item. The product picture, name and price come from
 * intent extras. The submit button sends the text together with the pid and did extras through
 * CommentTask. A reply with code 0 thanks the user, opens the order list and closes this screen.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.CommentTask;
import com.melretro.cstone.yicaisg.utils.StringUtils;

public class ImmediateEvaluationActivity extends BaseFunctionActivity {
	private Context context;
	private ImageView commit, img;
	private TextView name, price;
	private EditText comment;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData reads context, intent and the views, which initView assigns, so it can only run
		// after initView.
		initData();
	}

	@Override
	protected void initView() {
		context = this;
		intent = getIntent();
		BaseSetContentView(R.layout.immediate_evaluation);
		setBaseTitle("立即评价");
		progressbar.setVisibility(View.GONE);
		commit = $(R.id.commit);
		img = $(R.id.img);
		name = $(R.id.name);
		price = $(R.id.price);
		comment = $(R.id.comment);
	}

	@Override
	protected void initEvent() {
		commit.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			String commentStr = comment.getText().toString();
			// pid and did default to -1 when the extra is absent; only the text is checked before
			// sending.
			int pid = intent.getIntExtra("pid", -1);
			int did = intent.getIntExtra("did", -1);
			if (StringUtils.isEmpty(commentStr)) {
				showToast(context, "请不要填写空的评价...");
			} else {
				new CommentTask(context, detailInfo.getTokeyn(), "", "", pid,
						did, commentStr, new CommentTask.CreateMediaListener() {
							@Override
							public void doSuccess(int erroCode) {
								// Only code 0 is handled; any other code leaves the screen open
								// with no message.
								if (erroCode == 0) {
									Toast.makeText(context, "感谢您的评价..",
											Toast.LENGTH_SHORT).show();
									startActivity(new Intent(context,
											OrderManagementActivity.class));
									finish();
								}
							}
						}).execute();
			}
			break;
		}
	}

	private void initData() {
		try {
			new ImageAsyncTask(context, img, intent.getStringExtra("pic"))
					.execute();
			name.setText(intent.getStringExtra("name"));
			// A missing price extra shows as "¥ -1".
			price.setText(new StringBuilder().append("¥ ")
					.append(intent.getIntExtra("price", -1)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
