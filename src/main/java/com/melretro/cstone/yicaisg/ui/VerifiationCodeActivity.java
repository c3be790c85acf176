/*
 * Handles the verification code for a phone change. The phone number comes from the "phone" extra
 * and the password from "pwd". Tapping send posts message 0 to the handler, which shows the masked
 * number, starts a 60-second countdown on the send button, and submits ChangePhoneTask with the
 * phone and the MD5-hashed password. Tapping complete with a non-empty code sends
 * ChangePhoneInCodeTask with phoneStr and the code; on success it opens LoginPageActivity and
 * finishes this screen.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.ChangePhoneInCodeTask;
import com.melretro.cstone.yicaisg.task.ChangePhoneTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.melretro.cstone.yicaisg.utils.TimeCountUtil;

public class VerifiationCodeActivity extends BaseFunctionActivity {
	private Context context;
	private LinearLayout verifivationCode_SendVerificationCode_LL;
	private TextView verifivationCode_SendVerificationCode_text;
	private EditText verifivationCode_VerifivationCode_edit;
	private LinearLayout verifivationCode_complete_LL;
	private TextView verificationCode_String_text;
	/**
	 * Phone number read in initView; used for the masked hint and for the code check.
	 */
	private String phoneStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		progressbar.setVisibility(View.GONE);
		context = this;
		BaseSetContentView(R.layout.verification_code);
		setBaseTitle("验证码");
		phoneStr = getIntent().getStringExtra("phone");
		verifivationCode_complete_LL = $(R.id.verifivationCode_complete_LL);
		verifivationCode_VerifivationCode_edit = $(R.id.verifivationCode_VerifivationCode_edit);
		verifivationCode_SendVerificationCode_LL = $(R.id.verifivationCode_SendVerificationCode_LL);
		verifivationCode_SendVerificationCode_text = $(R.id.verifivationCode_SendVerificationCode_text);
		verificationCode_String_text = $(R.id.verificationCode_String_text);
		

	}

	@Override
	protected void initEvent() {
		verifivationCode_complete_LL.setOnClickListener(this);
		verifivationCode_SendVerificationCode_LL.setOnClickListener(this);
	}
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				//获取验证码
				String phone = getIntent().getStringExtra("phone");
				String byMd5Password = StringUtils.md5By32(getIntent().getStringExtra("pwd"));
				StringBuffer sb = new StringBuffer();
				//拼接字串
				String phoneHead = phoneStr.substring(0, 3);
				String phoneTail = phoneStr.substring(9, 11);
				sb.append("我们已经给您的手机号码").append(phoneHead).append("****").
					append(phoneTail).append("发送了一条验证码短信,10分钟 内有效。");
				verificationCode_String_text.setText(sb);
				// Passes 60 000 ms in total and a 1 000 ms step, together with the send button,
				// its text view and the 获取验证码 label.
				new TimeCountUtil(60*1000L, 1000L, verifivationCode_SendVerificationCode_LL,
						verifivationCode_SendVerificationCode_text, "获取验证码").start();
				logE(phone);
				//提交任务
				new ChangePhoneTask(context,detailInfo.getTokeyn(),
						DateUtils.getTimeString(), "",phone,byMd5Password,new ChangePhoneTask.CreateMediaListener() {
							
							@Override
							public void doSuccess(int erroCode) {
							
								
								
							}
				}).execute();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.verifivationCode_SendVerificationCode_LL:
			//发送消息
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
			
			break;
		case R.id.verifivationCode_complete_LL:
			//比较验证码
			String tempVCode = verifivationCode_VerifivationCode_edit.getText().toString();
			// An empty code sends no request and shows nothing.
			if (!"".equals(tempVCode)) {
				Log.d("phoneStr", phoneStr);
				// Unlike the send path, this call passes empty strings where ChangePhoneTask gets
				// the time string.
				new ChangePhoneInCodeTask(context, detailInfo.getTokeyn(), "", "", phoneStr, tempVCode, new ChangePhoneInCodeTask.CreateMediaListener() {
					
					@Override
					public void doSuccess() {
						startActivity(new Intent(context, LoginPageActivity.class));
						finish();
					}
				}).execute();
			}
			break;

		}
	}
}
