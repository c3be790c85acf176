/*
 * Keeps an editable grid of certificate images. It seeds the list from the "imgList" extra and
 * lets the user add images from the camera or from a cropped gallery pick. When the back button is
 * pressed it hands the list back under "imgCert". Adding runs from a dialog button to
 * startActivityForResult, onActivityResult, uploadImg and then mHandler, which appends the new
 * image once progress hits 100. The fields file and key carry the chosen image and its upload key
 * between those steps, and an edit toggle makes each tap on a grid item remove it.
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
import com.melretro.cstone.yicaisg.adapter.TreasureCertPhotoAdapter;
import com.melretro.cstone.yicaisg.been.TreasureCert;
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
 * 编辑证书图片界面
 *
 */
public class TreasureEditCertActivity extends BaseActivity {
	@ViewInject(R.id.treasurecert_tv_edit)
	private TextView tvEdit;
	@ViewInject(R.id.treasurephoto_gv)
	private GridView gvPic;
	/**
	 * Animation played on the grid while edit mode is on; loaded once in onCreate.
	 */
	private Animation anim;
	private MyDialog dialogCus;
	/**
	 * Backing list shared with the adapter; every add or remove must be followed by
	 * adapter.notifyDataSetChanged() so the grid redraws.
	 */
	private List<TreasureCert> listPic;
	private TreasureCertPhotoAdapter adapter;
	/**
	 * Request code for the gallery pick; the camera uses the literal 1.
	 */
	private static final int REQUEST_CODE = 2;
	private ProgressBar progressBar;
	private RelativeLayout tep_out_RL;
	private RequestParams params;
	/**
	 * Target file for the current add: set by a dialog button before the external activity starts,
	 * and read by uploadImg after it returns.
	 */
	private File file;
	private String imgUrl = "";
	/**
	 * Key of the latest upload, set in uploadImg and read by mHandler when progress reaches 100 to
	 * build the image URL.
	 */
	private String key = "";

	/**
	 * Created on the thread that builds the activity, so progress posted from the upload listener
	 * updates the views on that thread; message what 0 carries the progress fraction as a Double.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					double fraction = (Double) msg.obj;
					double percent = 100 * fraction;
					// The cast truncates: a fraction of 0.999 gives 99.9 and then 99, so only a
					// fraction of exactly 1.0 reaches 100 and adds the image.
					int progress = (int) percent;
					progressBar.setProgress(progress);
					if (progress == 100) {
						progressBar.setVisibility(View.GONE);
						// URL is a fixed prefix plus the key chosen in uploadImg.
						imgUrl = "http://cdn.example/" + key;
						showToast(TreasureEditCertActivity.this, "图片上传成功...");
						logE(imgUrl);
						TreasureCert tc = new TreasureCert();
						tc.setImage_url(imgUrl);
						listPic.add(tc);
						adapter.notifyDataSetChanged();
						showToast("图片添加成功!");
					}
					break;
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields and binds the @OnClick method, which needs the layout set
		// in initView to be in place already.
		ViewUtils.inject(this);
		anim = AnimationUtils.loadAnimation(this, R.anim.photo);
		dialogCus = new MyDialog(this, R.drawable.style);
		listPic = new ArrayList<TreasureCert>();
		adapter = new TreasureCertPhotoAdapter(this, listPic);
		gvPic.setAdapter(adapter);
		// init fills the list after the adapter is attached; click wires the dialog's static
		// buttons after dialogCus exists.
		init();
		click();

	}


	//初始化数据
	public void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("imgList")) {
			// Unchecked cast; the caller must put a List of TreasureCert under "imgList".
			List<TreasureCert> list = (List<TreasureCert>) bundle.getSerializable("imgList");
			listPic.addAll(list);
			adapter.notifyDataSetChanged();
		}

	}


	@OnClick({R.id.treasurephoto_iv_back, R.id.treasurecert_tv_edit, R.id.treasure_iv_addphoto})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.treasurephoto_iv_back:
				// An empty list sets no result, so the caller sees the default canceled result.
				if (listPic != null && listPic.size() != 0) {
					// Reuses the launching intent, so the result also carries its original extras
					// such as "imgList".
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("imgCert", (Serializable) listPic);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
			case R.id.treasurecert_tv_edit:
				// The label text doubles as the mode flag: the edit label enters delete mode, and
				// any other label leaves it and drops the item listener so taps do nothing.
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
			case R.id.treasure_iv_addphoto:
				//打开自定义Dialog 添加图片 样式设置
				dialogCus.setCanceledOnTouchOutside(true);
				dialogCus.show();
				ColorDrawable dw = new ColorDrawable(0xB0000000);
				dialogCus.getWindow().setBackgroundDrawable(dw);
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
				// Grid position equals list index because the adapter is built on listPic; the
				// listener stays set, so each tap deletes another item until edit mode is left.
				listPic.remove(position);
				adapter.notifyDataSetChanged();


			}
		});
	}

	// 添加图片点击事件
	public void click() {
		// MyDialog exposes its buttons as static fields, so these listeners go on whatever views
		// those fields hold when click() runs.
		MyDialog.tvCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 图片
				file = new File(ReadWriteUtils.parentFile, "img");
				// Camera writes its output to the "img" file, and the result comes back with
				// request code 1.
				Intent intentC = new Intent("android.media.action.IMAGE_CAPTURE");
				intentC.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intentC, 1);
				dialogCus.dismiss();
			}
		});

		MyDialog.tvLocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gallery picks are written to a different file name from camera shots.
				file = new File(ReadWriteUtils.parentFile, "mine_icon");
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 260);
				intent.putExtra("outputY", 260);
				// The picker crops to a 260 x 260 square.
				startActivityForResult(intent, REQUEST_CODE);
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
		// A new key for each upload; keeping it in the field lets mHandler build the URL later.
		key = StringUtils.createKey();
		QiniuUploadUtils.uploadPic(key, path, new QiniuUploadUtils.OnUploadImageToQiniuListener() {
			@Override
			public void onUpload(String key, double percent) {
				// The handler multiplies this value by 100, so it is treated as a fraction and
				// sent as message what 0.
				mHandler.sendMessage(Message.obtain(mHandler, 0, percent));
			}
		});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both result branches ignore the returned data intent and upload whatever the file field
		// points at.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			switch (requestCode) {
				case REQUEST_CODE:
					if (resultCode == RESULT_OK) {
						createTimeProgress();
						uploadImg();
					}
					break;
			}
		}


		// 相机回调
		if (resultCode == RESULT_OK && requestCode == 1) {

			// The progress bar is prepared first so the handler has a bar to update.
			createTimeProgress();
			uploadImg();
		}


	}


	@Override
	protected void initView() {
		setContentView(R.layout.treasure_cert_activity);
		// Container the progress bar is added to; it must be set before createTimeProgress runs.
		tep_out_RL = $(R.id.tep_out_RL);
	}

	private void createTimeProgress() {
		// Built once on the first upload and reused: later uploads reset it to 0 and show it
		// again, since the handler hides it at 100.
		if (progressBar == null) {
			progressBar = new ProgressBar(this, null,
					android.R.attr.progressBarStyleHorizontal);
			progressBar.setLayoutParams(new ViewGroup.LayoutParams(data.getScreenWeight(),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Top padding of half the screen height pushes the bar to the vertical middle; 35
			// pixels keep it off the sides.
			progressBar.setPadding(35, data.getScreenHeight() / 2, 35, 0);
			tep_out_RL.addView(progressBar);
		} else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
		}

	}
}
