/*
 * Keeps an editable grid of treasure images and works like the certificate editor. The "imgList"
 * extra seeds the list, camera shots or cropped gallery picks are uploaded, and a finished upload
 * appends an image. The back button returns the list under "imgEdit". The fields file and key
 * carry the chosen image and its upload key from the dialog click through onActivityResult and
 * uploadImg to mHandler. In edit mode each tap on a grid item removes it.
 */
package com.melretro.cstone.yicaisg.treasure;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.adapter.TreasurePhotoAdapter;
import com.melretro.cstone.yicaisg.been.TreasurePic;
import com.melretro.cstone.yicaisg.utils.QiniuUploadUtils;
import com.melretro.cstone.yicaisg.utils.StringUtils;
import com.melretro.cstone.yicaisg.weight.MyDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 宝物图片编辑界面
 *
 */
public class TreasureEditPicActivity extends BaseActivity {
	@ViewInject(R.id.treasurephoto_tv_edit)
	private TextView tvEdit;
	@ViewInject(R.id.treasurephoto_gv)
	private GridView gvPic;
	private Animation anim;
	private MyDialog dialogCus;
	/**
	 * Shared with the adapter; each change must be followed by notifyDataSetChanged.
	 */
	private List<TreasurePic> listPic;
	private TreasurePhotoAdapter adapter;
	private ProgressBar progressBar;
	private RelativeLayout tp_out_RL;
	private RequestParams params;
	private File file;
	private String imgUrl = "";
	/**
	 * Set in uploadImg and read by mHandler when progress reaches 100.
	 */
	private String key = "";

	/**
	 * Created on the activity's thread; upload progress is posted here so view updates happen on
	 * that thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					double fraction = (Double) msg.obj;
					double percent = 100 * fraction;
					// Truncating cast: a fraction of 0.995 gives 99, so the image is added only at
					// exactly 1.0.
					int progress = (int) percent;
					progressBar.setProgress(progress);
					if (progress == 100) {
						progressBar.setVisibility(View.GONE);
						// Image URL is the fixed prefix plus the current key.
						imgUrl = "http://cdn.example/" + key;
						showToast(TreasureEditPicActivity.this, "图片上传成功...");
						logE(imgUrl);
						TreasurePic tp = new TreasurePic();
						tp.setImage_url(imgUrl);
						listPic.add(tp);
						adapter.notifyDataSetChanged();
					}
					break;
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the layout from initView in place to resolve the injected views and the @OnClick
		// handler.
		ViewUtils.inject(this);
		anim = AnimationUtils.loadAnimation(this, R.anim.photo);
		dialogCus = new MyDialog(this, R.drawable.style);
		listPic = new ArrayList<TreasurePic>();
		adapter = new TreasurePhotoAdapter(this, listPic);
		gvPic.setAdapter(adapter);
		init();
		// Wires the dialog's static buttons; runs after dialogCus is constructed.
		click();

	}


	//初始化数据
	public void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("imgList")) {
			// Unchecked cast; the caller must supply a List of TreasurePic.
			List<TreasurePic> list = (List<TreasurePic>) bundle.getSerializable("imgList");
			listPic.addAll(list);
			adapter.notifyDataSetChanged();
		}

	}


	@OnClick({R.id.treasurephoto_rl_back, R.id.treasure_iv_addphoto, R.id.treasurephoto_tv_edit})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.treasurephoto_rl_back:
				// With an empty list no result is set, so the caller gets the default canceled
				// result.
				if (listPic != null && listPic.size() != 0) {
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					// Written into the launching intent, which keeps its own extras such as
					// "imgList" as well.
					bundle.putSerializable("imgEdit", (Serializable) listPic);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
			case R.id.treasure_iv_addphoto:
				dialogCus.setCanceledOnTouchOutside(true);
				dialogCus.show();
				ColorDrawable dw = new ColorDrawable(0xB0000000);
				dialogCus.getWindow().setBackgroundDrawable(dw);
				break;
			case R.id.treasurephoto_tv_edit:
				// The label text is the mode flag; leaving edit mode removes the item listener so
				// taps no longer delete.
				if (tvEdit.getText().equals("编辑")) {
					tvEdit.setText("取消");
					gvPic.startAnimation(anim);
					clickItem();
				} else {
					tvEdit.setText("编辑");
					gvPic.clearAnimation();
					gvPic.setOnItemClickListener(null);
				}
				break;
		}
	}


	/*
	 * 删除图片
	 */
	public void clickItem() {
		gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight to the list index because the adapter wraps listPic.
				listPic.remove(position);
				adapter.notifyDataSetChanged();


			}
		});
	}

	// 添加图片点击事件
	public void click() {
		MyDialog.tvCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 图片
				file = new File(ReadWriteUtils.parentFile, "img");
				// Camera output goes to the "img" file and comes back with request code 1.
				Intent intentC = new Intent("android.media.action.IMAGE_CAPTURE");
				intentC.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intentC, 1);
				dialogCus.dismiss();
			}
		});

		MyDialog.tvLocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker asks for a 1:1 crop of 260 by 260 written to "mine_icon", and comes
				// back with code 2.
				file = new File(ReadWriteUtils.parentFile, "mine_icon");
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 260);
				intent.putExtra("outputY", 260);
				startActivityForResult(intent, 2);
				dialogCus.dismiss();
			}
		});
		MyDialog.tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogCus.dismiss();
			}
		});
	}

	/**
	 * 图片上传
	 */
	public void uploadImg() {
		params = new RequestParams();
		params.addBodyParameter("fileData", file);
		final String path = file.getAbsolutePath();
		// A fresh key for each upload, kept in the field for mHandler.
		key = StringUtils.createKey();
		QiniuUploadUtils.uploadPic(key, path, new QiniuUploadUtils.OnUploadImageToQiniuListener() {
			@Override
			public void onUpload(String key, double percent) {
				// Forwards the progress fraction as message what 0.
				mHandler.sendMessage(Message.obtain(mHandler, 0, percent));
			}
		});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery result; neither branch reads the data intent, and both upload whatever file
		// points at.
		if (resultCode == RESULT_OK && requestCode == 2) {
			createTimeProgress();
			uploadImg();
		}


		// 相机回调
		if (resultCode == RESULT_OK && requestCode == 1) {
			// Camera result; the progress bar is prepared before the upload so the handler can
			// update it.
			createTimeProgress();
			uploadImg();
		}


	}


	@Override
	protected void initView() {
		setContentView(R.layout.treasure_photo_activity);
		// Parent for the progress bar added in createTimeProgress.
		tp_out_RL = $(R.id.tp_out_RL);
	}

	private void createTimeProgress() {
		// Created once and reused; later uploads reset it to 0 and show it again after the handler
		// hid it.
		if (progressBar == null) {
			progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleHorizontal);
			progressBar.setLayoutParams(new ViewGroup.LayoutParams(data.getScreenWeight(),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Half-screen top padding places the bar mid-screen; 35 pixels inset each side.
			progressBar.setPadding(35, data.getScreenHeight() / 2, 35, 0);
			tp_out_RL.addView(progressBar);
		} else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
		}

	}


}
