/*
 * Resets the password with an SMS code. getCode requests a verification code for the entered phone
 * and starts a countdown on the button. next checks that the password is non-empty and matches its
 * confirmation, then sends the phone, code and hashed password through ResetPasswordTask. It goes
 * to the login screen only when the task reports error code 0.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.GetVerificationCodeTask;
import com.melretro.cstone.yicaisg.task.ResetPasswordTask;
import com.melretro.cstone.yicaisg.task.ResetPasswordTask.CreateMediaListener;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.melretro.cstone.yicaisg.utils.TimeCountUtil;

public class ForGotPasswordActivity extends BaseFunctionActivity
{
	private ForGotPasswordActivity context;
	private TextView phoneNumber;
	private ImageView next;
	private EditText password;
	private Button getCode;
	private EditText confirmPwd;
	private EditText code;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		context = this;
		// Nothing is fetched when this screen opens, so the loading indicator is hidden right
		// away.
		progressbar.setVisibility(View.GONE);	
		BaseSetContentView(R.layout.forgot_password);
		setBaseTitle("忘记密码");
		password = $(R.id.password);
		confirmPwd = $(R.id.confirmPwd);
		phoneNumber = $(R.id.phoneNumber);
		next = $(R.id.next);
		getCode = $(R.id.getCode);
		code = $(R.id.code);
		// The phone number is prefilled from detailInfo; phoneNumber is an EditText in the layout,
		// so a user who never logged in on this device types it.
		phoneNumber.setText(detailInfo.getPhone());
	}

	@Override
	protected void initEvent()
	{
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		getCode.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// 电话号码
			String phone = phoneNumber.getText().toString().trim();
			// 输入的密码
			String pwd = password.getText().toString().trim();
			// 确认密码
			String confirm = confirmPwd.getText().toString().trim();
			// 验证码
			String verificationCode = code.getText().toString().trim();
			
			// Only the password pair is checked here. Because of trim, an all-space password
			// counts as empty.
			if (!StringUtils.isEmpty(pwd))
			{
				if (pwd.equals(confirm))
				{
					showProgressDialog();
					// The password goes through StringUtils.md5By32 before it reaches the task,
					// while the phone and code are passed as typed, after trim.
					new ResetPasswordTask(context, detailInfo.getTokeyn(),
							DateUtils.getTimeString(), "", verificationCode, StringUtils.md5By32(pwd), phone, new CreateMediaListener()
							{
								@Override
								public void doSuccess(int erroCode)
								{
									context.dissmissDialog();
									// Any non-zero code only dismisses the dialog and leaves the
									// form open for another try.
									if (erroCode == 0)
									{
										startActivity(new Intent(context,	LoginPageActivity.class));
										finish();
									}
								}
							}).execute();
				} else
				{
					Toast.makeText(context, "两次密码输入不相同..", Toast.LENGTH_SHORT)
							.show();
				}
			} else
			{
				Toast.makeText(context, "密码输入不合法,请重新输入..",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.getCode:
			//电话号码
			String phoneNum = phoneNumber.getText().toString().trim();
			if(!StringUtils.isEmpty(phoneNum)){
				try {
					// The countdown on getCode starts before the request is sent, so it runs
					// whatever the request's outcome. An empty phone starts neither.
					new TimeCountUtil(60*1000, 1000, getCode, getCode,"获取验证码").start();
					new GetVerificationCodeTask(context, detailInfo.getTokeyn(), DateUtils.getTimeString(), "", phoneNum).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
