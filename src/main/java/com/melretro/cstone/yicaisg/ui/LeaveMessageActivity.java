/*
 * Lets the user post a message for the item whose id comes in the "id" extra. The right-hand title
 * button submits the text through LeaveMessagTask while a progress dialog is shown. The reply code
 * decides whether to close the screen or open the login page.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.LeaveMessagTask;
import com.melretro.cstone.yicaisg.utils.StringUtils;

/**
 * 留言Activity
 * */
public class LeaveMessageActivity extends BaseFunctionActivity {
	private LeaveMessageActivity context;
	private EditText leaveMessage_LeaveMessageP_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		context = this;
		progressbar.setVisibility(View.GONE);

		BaseSetContentView(R.layout.leave_message);
		setBaseTitle("留言");
		setBaseRightView("确认");
		leaveMessage_LeaveMessageP_edit = $(R.id.leaveMessage_LeaveMessageP_edit);
		// Stretches the input box to the full screen height reported by data.
		leaveMessage_LeaveMessageP_edit.setHeight(data.getScreenHeight());

	}

	@Override
	protected void initEvent() {
		function.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			appManager.finishActivity();
			break;
		case R.id.function:
			String leaveMessageStr = leaveMessage_LeaveMessageP_edit.getText()
					.toString();
			// Empty text is refused with a toast and never sent.
			if (StringUtils.isEmpty(leaveMessageStr)) {
				Toast.makeText(context, "请不要发布空的留言..", Toast.LENGTH_SHORT)
						.show();
			} else {
				String id = getIntent().getStringExtra("id");
				String leaveMessageSre = leaveMessage_LeaveMessageP_edit
						.getText().toString();
				commintLeaveMessage(leaveMessageSre, id);
			}
			break;
		}
	}
	/**
	 * 发送留言信息
	 * */
	private void commintLeaveMessage(String leaveMesageStr, String id) {
		showProgressDialog("请稍候...");
		new LeaveMessagTask(context, detailInfo.getTokeyn(), "", "", id,
				leaveMesageStr, new LeaveMessagTask.CreateMediaListener() {

					@Override
					public void doSuccess(int erroCode) {
						// The dialog is dismissed for every reply code. Code 0 closes this screen;
						// 4008 opens the login page with this screen still below it; any other
						// code leaves it open.
						context.dissmissDialog();
						if (erroCode == 0) {
							finish();
						} else if (erroCode == 4008) {
							startActivity(new Intent(context,
									LoginPageActivity.class));
						}
					}
				}).execute();
	}
}
