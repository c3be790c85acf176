/*
 * Signs a user in. A click on the login row reads the phone and password, starts a separate
 * chat-server login keyed on the phone, then runs LoginTask with an MD5 of the password and a time
 * string. On success the first returned LoginBean fills the shared detailInfo, which is saved
 * through sp before BottomActivity opens and this page closes. The register and forgot-password
 * rows open their own screens through one reused Intent. Back goes to BottomActivity when no user
 * is logged in.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.LoginBean;
import com.melretro.cstone.yicaisg.task.LoginTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.SHA1;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *  登陆页面 ui
 * @ClassName: LoginPageActivity
 */
public class LoginPageActivity extends BaseFunctionActivity {
	private EditText loginPage_phone_edit;          // 电话editText
	private EditText loginPage_password_edit;       // 密码editText
	private TextView login_regist_text;     // 注册按钮
	private TextView login_forgotPassword_text;     // 忘记密码
	private Intent intent;                          // 意图
	private LoginPageActivity context;
	private LinearLayout login_login_LL;


	/**
	 * Kept as fields so that the success callback can copy the values read at click time into
	 * detailInfo.
	 */
	private String phoneStr="";
	private String pwdStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressbar.setVisibility(View.GONE);
		// Closes a running BottomActivity, if there is one; a new one is started after login or on
		// Back.
		if(BottomActivity.getBottomActivity()!=null) {
			BottomActivity.getBottomActivity().finish();
		}
	}
	@Override
	protected void initView() {
		context = this;
		setContentView(R.layout.login_page);
		intent = new Intent();
		progressbar.setVisibility(View.GONE);
		loginPage_phone_edit = $(R.id.loginPage_phone_edit);
		loginPage_password_edit = $(R.id.loginPage_password_edit);
		login_regist_text = $(R.id.login_regist_text);
		login_forgotPassword_text = $(R.id.login_forgotPassword_text);
		login_login_LL=$(R.id.login_login_LL);
	}

	@Override
	protected void initEvent() {
		login_regist_text.setOnClickListener(this);
		login_forgotPassword_text.setOnClickListener(this);
		login_login_LL.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.login_login_LL:

				try {
					phoneStr = loginPage_phone_edit.getText().toString();
					pwdStr = loginPage_password_edit.getText().toString();
					// The chat login runs on its own: its result is only logged and does not hold
					// back the LoginTask below.
					loginChat(phoneStr);
					String unixTime= DateUtils.getTimeString();
					String pwd = StringUtils.md5By32(pwdStr);
					showProgressDialog("登录中...");
					// The server receives the MD5 digest rather than the typed password, and the
					// empty strings fill the task's other parameters.
					new LoginTask(context, phoneStr, pwd, "", "", "", unixTime, "", "",new LoginTask.CreateMediaListener() {
						@Override
						public void doSuccess(ArrayList<LoginBean> listInfo) {
							context.dissmissDialog();
							// A null list is ignored, so the dialog closes and the page stays
							// open. An empty list throws at the first get(0) before detailInfo
							// changes, and the catch only prints the error.
							if (listInfo != null) {
								Toast.makeText(context,"登录成功..",Toast.LENGTH_SHORT).show();
								try {
									MobclickAgent.onProfileSignIn(phoneStr);
									detailInfo.setId(listInfo.get(0).getId());
									detailInfo.setLogin(true);
									detailInfo.setTokeyn(listInfo.get(0).getToken());
									detailInfo.setPhone(phoneStr);
									detailInfo.setUserPwd(pwdStr);
									detailInfo.setUserHeadImg(listInfo.get(0).getAvatar());
									detailInfo.setUserName(listInfo.get(0).getName());
									// Saves the updated detailInfo, including the typed password
									// and the returned token, before switching screens.
									sp.putUser(detailInfo);
									startActivity(new Intent(context, BottomActivity.class).putExtra("layoutType", 1));
									appManager.finishActivity();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}


				break;
			case R.id.login_regist_text:
				intent.setClass(this, RegistActivity.class);
				startActivity(intent);
				break;

			case R.id.login_forgotPassword_text:
				intent.setClass(this, ForGotPasswordActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * The chat account password comes from the user name alone: the SHA1 digest string of the
	 * trimmed name, lower-cased and trimmed. The name itself is sent untrimmed.
	 */
	public synchronized void loginChat(String userName) {
		Log.i("huanxin","phone : " + userName);

		SHA1 sha = new SHA1();
		String myPassword = sha.getDigestOfString(userName.trim().getBytes());
		String lowerCasePwd = myPassword.toLowerCase().trim();

		//调用环信消息sdk登陆接口.第一个参数需要传入环信用户名.
		EMChatManager.getInstance().login(userName, lowerCasePwd, new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				// Loading groups and conversations is posted to the UI thread instead of running
				// on the callback's thread.
				runOnUiThread(new Runnable() {
					public void run() {
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();

						Log.i("huanxin", "登陆环信账号成功...");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
				Log.i("huanxin", "正在登陆,请稍等...");
			}

			@Override
			public void onError(int code, String message) {
				Log.e("huanxin",
						"登陆聊天服务器失败 / code : " +code + " / message : " + message);
			}
		});
		Log.i("huanxin","-------------------------");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this page and returns false. When detailInfo is not logged in, it
		// first opens BottomActivity with layoutType 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!detailInfo.isLogin()){
				startActivity(new Intent(context, BottomActivity.class).putExtra("layoutType", 1));
			}
			finish();
		}
		return false;
	}
}
