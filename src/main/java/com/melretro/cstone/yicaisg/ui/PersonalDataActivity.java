/*
 * Shows and edits the signed-in user's profile. Name and sex come from detailInfo, and the avatar
 * comes from a stored file, a passed bean or an image path. Tapping the avatar row opens
 * MyTakePhotoActivity, and an OK result starts an upload under a new key. Upload progress is
 * posted to the handler, which fills the progress bar and, at 100%, sets imageUrl and reloads the
 * avatar. Submit builds a JSON body from the edited name and imageUrl and runs
 * ChangePersonDataTask; on error code 0 it saves name and sex through sp and closes the screen.
 */
package com.melretro.cstone.yicaisg.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoza.framework.image.ImageAsyncTask;
import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.app.BaseFunctionActivity;
import com.melretro.cstone.yicaisg.been.AccessToPersonalInformationBean;
import com.melretro.cstone.yicaisg.task.ChangePersonDataTask;
import com.melretro.cstone.yicaisg.utils.DateUtils;
import com.melretro.cstone.yicaisg.utils.QiniuUploadUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;

import java.io.File;

/**
 * 个人资料
 *
 */
public class PersonalDataActivity extends BaseFunctionActivity {

	private RelativeLayout personalData_phoneBinding_RL;// 手机绑定
	private RelativeLayout personal_headPortrait_RL;// 图像
	private RelativeLayout personalData_sex_RL;// 性别
	private RelativeLayout personalData_myHarvestAddress_RL;// 我的收获地址

	private RelativeLayout bindEmail;// 绑定邮箱

	private EditText personal_userName_edit;
	private TextView personalData_sex_text;

	private LinearLayout pd_out_LL;

	private ImageView ivHead;

	private static final int REQUEST_CODE = 8;
	private PersonalDataActivity context;

	private Bitmap bm;

	/**
	 * Upload name set in onActivityResult before the upload starts; the handler reads it at 100%
	 * to build imageUrl.
	 */
	private String key = "";
	private File file;
	/**
	 * Stays empty until an upload reaches 100%, so a submit before then sends "avatar":"".
	 */
	private String imageUrl = "";

	/**
	 * Read only by the username-row case in widgetClick; while false, that case removes the edit
	 * text's key listener.
	 */
	private boolean isCanEditData = false;
	private ProgressBar progressBar;
	private AccessToPersonalInformationBean mBean;
	/**
	 * Receives upload progress as message 0 with a Double fraction and updates views from it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				double percent = (Double) msg.obj;
				// Example: percent 0.425 gives progress 42.5, which the cast truncates to 42;
				// 0.999 gives 99, so only 1.0 reaches 100 and finishes.
				double progress = percent * 100;
				int time = (int) progress;
				progressBar.setProgress(time);
				if (time == 100) {
					progressBar.setVisibility(View.GONE);
					// The public URL joins a fixed prefix with the same key passed to uploadPic.
					imageUrl = "http://images.example/" + key;
					showToast(context, "图片上传成功...");
					new ImageAsyncTask(context, ivHead, imageUrl).execute();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		context = this;
		BaseSetContentView(R.layout.personal_data);
		setBaseTitle("个人资料");
		setBaseRightView("提交");

		progressbar.setVisibility(View.GONE);

		ivHead = $(R.id.personal_headPortrait_img);

		personalData_phoneBinding_RL = $(R.id.personalData_phoneBinding_RL);// 手机绑定
		personal_headPortrait_RL = $(R.id.personal_headPortrait_RL);// 图像
		personalData_sex_RL = $(R.id.personalData_sex_RL);
		personalData_sex_text = $(R.id.personalData_sex_text);
		personalData_myHarvestAddress_RL = $(R.id.personalData_myHarvestAddress_RL);
		personal_userName_edit = $(R.id.personal_userName_edit);
		bindEmail = $(R.id.bindEmail);// 绑定邮箱
		pd_out_LL = $(R.id.pd_out_LL);

		// Fallbacks: a null sex shows 男, and an empty user name shows the phone number.
		if (detailInfo.getSex() != null) {
			personalData_sex_text.setText(detailInfo.getSex());
		} else {
			personalData_sex_text.setText("男");
		}
		if (!StringUtils.isEmpty(detailInfo.getUserName())) {
			personal_userName_edit.setText(detailInfo.getUserName());
		} else {
			personal_userName_edit.setText(detailInfo.getPhone());
		}
		Bundle bundle = getIntent().getExtras();
		// A null extras bundle throws here and is caught, leaving mBean null; a null bean name
		// also throws, but only after mBean is set.
		try {
			if (bundle.containsKey("bean")) {
				mBean = (AccessToPersonalInformationBean) bundle
						.getSerializable("bean");

				Log.i("tag", mBean.getName().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Avatar source order: a file stored for the user wins over the bean's avatar URL, and a
		// largeImagePath extra, checked next, overrides both.
		if (sp.getUser().getFile() != null) {
			File file = sp.getUser().getFile();
			Bitmap bmHead = BitmapFactory.decodeFile(file.getAbsolutePath());
			ivHead.setImageBitmap(bmHead);
		} else if (mBean != null && mBean.getAvatar() != null) {

			new ImageAsyncTask(context, ivHead, mBean.getAvatar()).execute();
		}

		if (getIntent().getStringExtra("largeImagePath") != null) {
			log.e("tag", getIntent().getStringExtra("largeImagePath"));
			String path = getIntent().getStringExtra("largeImagePath");
			// Assigns the field file, unlike the local variables of the same name above.
			file = new File(path);
			bm = BitmapFactory.decodeFile(file.getAbsolutePath());
			ivHead.setImageBitmap(bm);

		}

	}

	private void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the stored file on every resume, so a file stored for the user while this screen
		// was hidden shows on return.
		if (sp.getUser().getFile() != null) {
			File file = sp.getUser().getFile();
			Bitmap bmHead = BitmapFactory.decodeFile(file.getAbsolutePath());
			ivHead.setImageBitmap(bmHead);
		}
	}

	@Override
	protected void initEvent() {
		// Each registered view routes its click to widgetClick through this activity.
		back.setOnClickListener(this);
		function.setOnClickListener(this);
		personalData_phoneBinding_RL.setOnClickListener(this);// 手机绑定
		personal_headPortrait_RL.setOnClickListener(this);// 图像
		personalData_sex_RL.setOnClickListener(this);// 性别
		personalData_myHarvestAddress_RL.setOnClickListener(this);// 我的收获地址
		bindEmail.setOnClickListener(this);

	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.function:// 保存个人资料
			editPerson();
			break;
		case R.id.personal_headPortrait_RL:// 图像
			Intent intent = new Intent(context, MyTakePhotoActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.personal_userName_RL:
			if (isCanEditData) {
				personal_userName_edit.setSelection(personal_userName_edit
						.getText().length());
			} else {
				personal_userName_edit.setKeyListener(null);
			}
			break;
		case R.id.personalData_sex_RL:// 性别

			// The dialog preselects detailInfo's stored position. A choice writes the text, sex
			// and position and saves detailInfo at once, so it persists even if submit is never
			// pressed.
			final String[] sexs = new String[] { "男", "女" };
			// 设置一个下拉的列表选择项
			new AlertDialog.Builder(context)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(sexs, detailInfo.getNowSexPosition(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									personalData_sex_text.setText(sexs[which]
											.toString());
									detailInfo.setSex(sexs[which]);
									detailInfo.setNowSexPosition(which);
									sp.putUser(detailInfo);

									dialog.dismiss();

								}
							}).show();
			break;
		case R.id.personalData_phoneBinding_RL:// 手机绑定
			startActivity(new Intent(context, BindingActivity.class).putExtra(
					"bindType", 2));
			break;
		case R.id.bindEmail:// 邮箱绑定
			startActivity(new Intent(context, BindingActivity.class).putExtra(
					"bindType", 1));
			break;
		case R.id.personalData_myHarvestAddress_RL:// 我的收获地址
			startActivity(new Intent(context, ShoppingAddressActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The sex passed on comes from detailInfo, which the sex dialog already updated.
	 */
	private void editPerson() {
		String name = personal_userName_edit.getText().toString().trim();
		String nickname = "";
		String json = makeJson(name, nickname, imageUrl);
		logE(json);
		edit(name, detailInfo.getSex(), json);
	}

	/**
	 * Builds the body by hand as name, an empty nickname and avatar; name and avatar go through
	 * escapeJson so a quote or backslash in them cannot end the JSON string early.
	 */
	private String makeJson(String name, String nickname, String avatar) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"").append("name").append("\":\"").append(escapeJson(name))
				.append("\"").append(",");
		sb.append("\"").append("nickname").append("\":\"").append("")
				.append("\"").append(",");
		sb.append("\"").append("avatar").append("\":\"").append(escapeJson(avatar))
				.append("\"");
		sb.append("}");
		return sb.toString();
	}

	// 转义 JSON 字符串中的反斜杠和引号
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes must be doubled first, or the backslash added before each quote would be
		// doubled too. Example: a"b becomes a\"b, and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * name and sex are captured only to be saved into detailInfo once the task reports error code
	 * 0. Any other code dismisses the dialog but keeps the screen open and saves nothing.
	 */
	public void edit(final String name, final String sex, String json) {
		showProgressDialog();

		ChangePersonDataTask task = new ChangePersonDataTask(context,
				detailInfo.getTokeyn(), DateUtils.getTimeString(), "", json,
				new ChangePersonDataTask.CreateMediaListener() {

					@Override
					public void doSuccess(int erroCode) {
						context.dissmissDialog();
						if (erroCode == 0) {
							Toast.makeText(PersonalDataActivity.this,
									"个人信息修改成功...", Toast.LENGTH_SHORT).show();
							detailInfo.setUserName(name);
							detailInfo.setSex(sex);
							sp.putUser(detailInfo);
							finish();
						}

					}
				});

		task.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from MyTakePhotoActivity, identified by REQUEST_CODE, starts an
		// upload.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			logE("---------------");

			// The picker returns the chosen image's path; the new key is kept in the field so the
			// handler can build imageUrl from it.
			String path = data.getStringExtra("path");
			key = StringUtils.createKey();
			uploadImg(key, path);

		}
	}

	private void uploadImg(String key, String path) {
		createTimeProgress();
		QiniuUploadUtils.uploadPic(key, path,
				new QiniuUploadUtils.OnUploadImageToQiniuListener() {

					@Override
					public void onUpload(String key, double percent) {
						// Progress is posted as message 0 so the bar is updated by the handler
						// rather than in this callback.
						handler.sendMessage(Message.obtain(handler, 0, percent));
					}
				});
	}

	private void createTimeProgress() {
		// Creates the bar once, at screen width and padded down to mid-screen, inside pd_out_LL.
		// Later uploads reuse it, resetting it to 0 and showing it again after the handler hid it
		// at 100%.
		if (progressBar == null) {
			progressBar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleHorizontal);
			progressBar.setLayoutParams(new ViewGroup.LayoutParams(data.getScreenWeight(),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			progressBar.setPadding(35, data.getScreenHeight() / 2, 35, 0);
			pd_out_LL.addView(progressBar);
		} else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
