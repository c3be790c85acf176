/*
 * Lets the user take a photo or pick one from the gallery, then hands back a local file path. Each
 * choice starts a system activity for result. onActivityResult either returns the file the camera
 * wrote or first copies the picked image into a new file. Any result other than RESULT_OK, and any
 * copy error, ends this screen with RESULT_CANCELED.
 */
package com.melretro.cstone.yicaisg.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melretro.cstone.yicaisg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片来源: 拍照 / 相册 / 取消
 * 结果: RESULT_OK + "path" (本地图片文件的绝对路径)
 */
public class MyTakePhotoActivity extends Activity implements View.OnClickListener {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private Button takePhoto;
	private Button selectPhote;
	private Button cancel;
	/** 拍照时相机写入的文件 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_take_photo);
		takePhoto = (Button) findViewById(R.id.takePhoto);
		selectPhote = (Button) findViewById(R.id.selectPhote);
		cancel = (Button) findViewById(R.id.cancel);
		takePhoto.setOnClickListener(this);
		selectPhote.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takePhoto:
			photoFile = newPhotoFile();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full image to photoFile, which is why the
			// camera branch of onActivityResult never reads the result intent.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(camera, REQUEST_CAMERA);
			break;
		case R.id.selectPhote:
			Intent pick = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, REQUEST_GALLERY);
			break;
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			returnPath(photoFile);
		} else if (requestCode == REQUEST_GALLERY) {
			// 相册返回 content Uri, 复制成本地文件
			File file = newPhotoFile();
			try {
				// Copying through an 8192-byte buffer until read returns -1 yields a plain file
				// even when the picked content Uri has no file path of its own.
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
				returnPath(file);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	private void returnPath(File file) {
		setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		finish();
	}

	/** 应用外部存储 Pictures 目录下的新文件 */
	private File newPhotoFile() {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The name is IMG_, the current time in milliseconds and .jpg; mkdirs creates the folder
		// if it does not exist yet.
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
