/*
 * Registration screen where the user enters a phone number, verification code, password and invite
 * code, can request a verification code, and can pick a head photo that is uploaded before
 * submitting. A picked photo comes back through onActivityResult, gets a generated key and is
 * handed to uploadImg. Upload progress reaches the handler as messages that drive the progress
 * bar; at 100 they set url and load the image into ivHead. The url field is then sent with the
 * registration request, so it is still null if no upload has finished.
 */
package com.melretro.cstone.yicaisg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.RegisterBean;
import com.melretro.cstone.yicaisg.task.GetVerificationCodeTask;
import com.melretro.cstone.yicaisg.task.RegisterTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.QiniuUploadUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.melretro.cstone.yicaisg.utils.TimeCountUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RegistActivity extends BaseFunctionActivity {
	/**
	 * Ties the photo picker launch in widgetClick to the check in onActivityResult.
	 */
	private static final int REQUEST_CODE = 131;
	private LinearLayout regist_back_LL, regist_Complete_LL;
	private EditText regist_phone_edit, regist_verificationCode_edit,
			regist_password_edit, regist_code_edit;
	private ImageView regist_back_img, ivHead;

	private TextView regist_GetVerificationCode_text;
	private RegistActivity context;
	private LinearLayout regist_out_LL;
	private ProgressBar progressBar;
	/**
	 * url is set only once an upload reaches 100 percent; key holds the storage key of the latest
	 * picked photo and is replaced for each new pick.
	 */
	private String url, key = "";
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * the upload callback's progress can update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// msg.obj is the upload fraction: 0.37 becomes 37.0 and is truncated to 37. Only
				// an exact 100 counts as finished.
				double tempTime =(Double) msg.obj * 100;
				int time = (int)tempTime;
				progressBar.setProgress(time);
				if(time == 100){
					progressBar.setVisibility(View.GONE);
					// Builds the image address from the key generated in onActivityResult.
					url = "http://images.example/" + key;
					showToast(context, "图片上传成功...");
					new ImageAsyncTask(context, ivHead, url).execute();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.regist);
		context = this;
		regist_back_img = $(R.id.regist_back_img);
		regist_Complete_LL = $(R.id.regist_Complete_LL);
		regist_phone_edit = $(R.id.regist_phone_edit);
		regist_verificationCode_edit = $(R.id.regist_verificationCode_edit);
		regist_password_edit = $(R.id.regist_password_edit);
		regist_code_edit = $(R.id.regist_code_edit);
		regist_back_LL = $(R.id.regist_back_LL);
		regist_GetVerificationCode_text = $(R.id.regist_GetVerificationCode_text);
		ivHead = $(R.id.iv_takephoto);
		regist_out_LL = $(R.id.regist_out_LL);
	}

	@Override
	protected void initEvent() {
		regist_back_img.setOnClickListener(this);
		regist_Complete_LL.setOnClickListener(this);
		regist_back_LL.setOnClickListener(this);
		regist_GetVerificationCode_text.setOnClickListener(this);
		ivHead.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		// 获取电话号码
		String phone = regist_phone_edit.getText().toString();
		switch (v.getId()) {
		case R.id.regist_back_img:
			startActivity(new Intent(context, LoginPageActivity.class));
			finish();
			break;
		case R.id.iv_takephoto:
			Intent intent = new Intent(context, MyTakePhotoActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;

		case R.id.regist_GetVerificationCode_text:
			// 首先判断手机号码的可行性,然后创建对象

			if (phone.length() == 11) {
				try {
					// 开始倒计时
					new TimeCountUtil(60000, 1000,
							regist_GetVerificationCode_text,
							regist_GetVerificationCode_text, "获取验证码").start();

					logE(phone);
					// 开启获取验证码网络获取

					new GetVerificationCodeTask(this, "",
							DateUtils.getTimeString(), "", phone).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.regist_Complete_LL:
			// 取出验证码、密码和邀请码
			String verificationCode = regist_verificationCode_edit.getText()
					.toString();
			String password = regist_password_edit.getText().toString();
			String code = regist_code_edit.getText().toString();

			// 判断手机号码格式
			if (phone.length() != 11) {
				showToast(context, "不是合法的手机号!");
				break;
			}

			// An empty password ends the click with no message; the verification and invite codes
			// are sent as typed, even if empty.
			if (!StringUtils.isEmpty(password)) {
				// 获取一个MD5密码
				String pwd = StringUtils.md5(password);
				// The dialog is dismissed in doSuccess whatever the error code; only erroCode 0
				// returns to the login page.
				showProgressDialog();
				// 创建注册网络
				new RegisterTask(context, detailInfo.getTokeyn(),
						DateUtils.getTimeString(), "", phone, pwd, ANDROID_ID,
						"Android", verificationCode, url, "", code,
						new RegisterTask.CreateMediaListener() {

							@Override
							public void doSuccess(int erroCode,
									ArrayList<RegisterBean> list) {

								context.dissmissDialog();
								MobclickAgent.onEvent(context,"member_register");
								if (erroCode == 0) {
									startActivity(new Intent(context,
											LoginPageActivity.class));
									finish();
								}

							}
						}).execute();

			}
			break;

		}
	}

	private void uploadImg(String key, String filePath) {
		// Shows or resets the bar before the upload starts, so the first progress message has a
		// view to update.
		createTimeProgress();
		QiniuUploadUtils.uploadPic(key, filePath,
				new QiniuUploadUtils.OnUploadImageToQiniuListener() {

					// 通过总进度进行获取返回
					@Override
					public void onUpload(String key, double percent) {
						
						handler.sendMessage(Message.obtain(handler, 0, percent));
						
					}

				});
	}

	/**
	 * The horizontal bar is built once, as wide as the screen and pushed down by half the screen
	 * height through top padding. Later uploads reuse it, resetting progress to 0 and making it
	 * visible again.
	 */
	private void createTimeProgress() {

		if (progressBar == null) {
			progressBar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleHorizontal);
			progressBar.setLayoutParams(new ViewGroup.LayoutParams(data.getScreenWeight(),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			progressBar.setPadding(35, data.getScreenHeight() / 2, 35, 0);
			regist_out_LL.addView(progressBar);
		} else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored. The picker returns the file path in the "path" extra, and
		// each photo gets a fresh key, so every upload has its own address.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			String path = data.getStringExtra("path");
			key = StringUtils.createKey();
			uploadImg(key, path);
		}
	}
}
