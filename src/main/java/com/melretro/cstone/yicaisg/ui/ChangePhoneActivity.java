/*
 * Lets the user replace a bound email address or phone number. The integer extra "type" selects
 * the mode (1 email, 2 phone), and the "title" extra sets the title. Pressing next posts a Message
 * whose what is that type to the handler. The handler reads both fields, checks the new value's
 * format and that the password equals detailInfo.getUserPwd(), then starts BindEmailTask for email
 * or opens VerifiationCodeActivity for phone.
 */
package com.melretro.cstone.yicaisg.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.task.BindEmailTask;
import com.melretro.cstone.yicaisg.utils.StringUtils;

@SuppressLint("HandlerLeak")
public class ChangePhoneActivity extends BaseFunctionActivity {

	private LinearLayout changePhones_next_LL;
	private TextView typeStr;
	private EditText changePhones_NewPhones_edit;
	private EditText changePhones_InputPassword_edit;
	/**
	 * Read from the intent with -1 as the default; any value other than 1 or 2 matches no handler
	 * case, so the next button then does nothing.
	 */
	private int type;
	private String title;
	
	/**
	 * Created while the activity is constructed on the UI thread, so it runs there and may touch
	 * views and show toasts.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Both inputs are trimmed so surrounding spaces do not fail the format check or the
			// password comparison.
			String newStr=changePhones_NewPhones_edit.getText().toString().trim();
			String pwd=changePhones_InputPassword_edit.getText().toString().trim();
			Intent intent = new Intent();
			switch (msg.what) {
				case 1://修改邮箱
					if(StringUtils.isEmail(newStr)
							&& pwd.equals(detailInfo.getUserPwd())){
						// This toast appears before the task runs. The saved email changes only in
						// doSuccess, which then stores the user through sp and opens
						// BottomActivity with layoutType 5.
						Toast.makeText(context, "我们已给您发送了绑定邮件,请在24小时内完成邮箱绑定,如果未收到邮件请查看垃圾箱..", Toast.LENGTH_SHORT).show();
						new BindEmailTask(context,detailInfo.getTokeyn(),"","",newStr,
								new BindEmailTask.CreateMediaListener() {
							@Override
							public void doSuccess() {
								detailInfo.setEmail(newStr);
								sp.putUser(detailInfo);
								startActivity(new Intent(context,BottomActivity.class).putExtra("layoutType", 5));
							}
						}).execute();
					}else{
						Toast.makeText(context, "你的输入不合法..", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2://修改手机
					if(StringUtils.isPhone(newStr)
							&& pwd.equals(detailInfo.getUserPwd())){
						// A phone change is not sent from here; the number and password are handed
						// to the verification screen for the next step.
						intent.setClass(context, VerifiationCodeActivity.class);
						intent.putExtra("phone", newStr);
						intent.putExtra("pwd", pwd);
						startActivity(intent);
					}else{
						Toast.makeText(context, "你的输入不合法..", Toast.LENGTH_SHORT).show();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	private Message message;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		context = this;
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		type = intent.getIntExtra("type", -1);
		BaseSetContentView(R.layout.change_phone);
		if(title!=null){
			setBaseTitle(title);
		}
		progressbar.setVisibility(View.GONE);
		changePhones_next_LL = $(R.id.changePhones_next_LL);
		changePhones_NewPhones_edit = $(R.id.changePhones_NewPhones_edit);
		changePhones_InputPassword_edit = $(R.id.changePhones_InputPassword_edit);
		typeStr = $(R.id.typeStr);
		// Sets the label and keyboard for the chosen mode; any other type leaves the layout's
		// defaults.
		if(2 == type){
			typeStr.setText("新号码");
			changePhones_NewPhones_edit.setInputType(InputType.TYPE_CLASS_PHONE);
		}else if(1 == type){
			typeStr.setText("新邮箱");
			changePhones_NewPhones_edit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
	}

	@Override
	protected void initEvent() {
		back.setOnClickListener(this);
		changePhones_next_LL.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch(v.getId()){
			case R.id.back://返回
				this.finish();
				break;
			case R.id.changePhones_next_LL:
				// A new Message is built on each click, because a Message that is already queued
				// cannot be sent again.
				message = new Message();
				message.what = type;
				handler.sendMessage(message);
				break;
		}
	}
	
}
