/*
 * Shows one chat image full-screen. The message is picked by index from a serialized list in the
 * launching intent. Its image is downloaded through the chat manager into the app's image
 * directory, then decoded, scaled to the screen size, and shown. The download callback may arrive
 * off the main thread, so both outcomes post their view changes through runOnUiThread. Any touch
 * closes the screen.
 */
package com.melretro.cstone.yicaisg.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnoza.framework.util.log;
import com.melretro.cstone.yicaisg.R;
import com.melretro.cstone.yicaisg.pojo.Data;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUiActivity extends Activity{
	private ImageView i_img;//背景
	private ProgressBar iu_progressbar;//显示下载进度
	/**
	 * Target file for the download, built from the last path segment of the remote URL and read
	 * again by both callbacks.
	 */
	private String localFilePath;//本地地址
	private ImageMessageBody bodyM;
	private int width, height;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_ui);
		initView();
	}

	private void initView() {
		i_img = (ImageView) findViewById(R.id.i_img);
		iu_progressbar = (ProgressBar) findViewById(R.id.iu_progressbar);
		// Both extras are needed. With no position, mContent stays null and no download starts,
		// leaving the layout as inflated. A position outside the list throws.
		int intPosition = getIntent().getIntExtra("position", -1);
		EMMessage mContent = null;
		if (intPosition != -1) {
			List<EMMessage> messages = (List<EMMessage>) getIntent().getSerializableExtra("list");
			mContent = messages.get(intPosition);
		}
		if (mContent != null) {
			bodyM = (ImageMessageBody) mContent.getBody();
			String remoteUrl = bodyM.getRemoteUrl();
			localFilePath = getLocalFilePath(remoteUrl);
			width = Data.getApp().getScreenWeight();
			height = Data.getApp().getScreenHeight();

			EMCallBack emCallBack = new EMCallBack() {
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							log.d("tag", "localFilePath : " + localFilePath);
							// The image is scaled to the screen width and height read before the
							// download started. A null result falls back to the default image.
							bitmap = ImageUtils.decodeScaleImage(localFilePath, width, height);
							if (bitmap == null) {
								i_img.setImageResource(R.drawable.default_image);
							} else {
								iu_progressbar.setVisibility(View.GONE);
								i_img.setImageBitmap(bitmap);
							}
						}
					});
				}
				@Override
				public void onProgress(int progress, String status) {
				}
				@Override
				public void onError(int error, String msg) {
					// Removes any partial file the failed download left at localFilePath before
					// the default image is shown.
					File file = new File(localFilePath);
					if (file.exists() && file.isFile())
						file.delete();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							i_img.setImageResource(R.drawable.default_image);
						}
					});
				}
			};
			Map<String, String> headers = new HashMap<String, String>();
			String secret = bodyM.getSecret();
			// The share-secret header is sent only when the message carries a non-empty secret.
			if (!TextUtils.isEmpty(secret))
				headers.put("share-secret", secret);
			EMChatManager.getInstance().downloadFile(bodyM.getRemoteUrl(), localFilePath, headers, emCallBack);
		}
	}

	/**
	 * Maps a remote URL to a file in the image directory named by its last segment. For example,
	 * a/b/c.jpg gives imageDir/c.jpg, and a string without a slash is used whole. remoteUrl must
	 * not be null.
	 */
	public String getLocalFilePath(String remoteUrl) {
		String strPath;
		if (remoteUrl.contains("/")) {
			strPath = PathUtil.getInstance().getImagePath().getAbsolutePath()+ "/"+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		} else
			strPath = PathUtil.getInstance().getImagePath().getAbsolutePath()+ "/"+ remoteUrl;
		return strPath;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event that reaches the activity closes it, not only a tap on the image.
		finish();
		return super.onTouchEvent(event);
	}
}
