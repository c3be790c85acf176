/*
 * Decodes a small preview bitmap for a chat image message off the UI thread, shows it in an
 * ImageView and caches it under the thumbnail path. Callers must pass execute four arguments in
 * this order: ImageView, thumbnail path, EMMessage, local full-size path. doInBackground casts
 * them by position and keeps them in fields for onPostExecute.
 */
package com.melretro.cstone.yicaisg.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.melretro.cstone.yicaisg.utils.ImageCache;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

/**
 * 	加载环信消息图片
 *
 */
public class HuanXinLoadImgTask extends AsyncTask<Object, Void, Bitmap> {

	private ImageView img = null;
	private String thumbnailPath = null;
	private EMMessage message = null;
	private String localFullSizePath = null;

	@Override
	protected Bitmap doInBackground(Object... params) {
		// A wrong order or type among the arguments fails here with a ClassCastException.
		img = (ImageView) params[0];
		thumbnailPath = (String) params[1];
		message = (EMMessage) params[2];
		localFullSizePath = (String) params[3];
		// use the thumbnail file if present, otherwise the local full-size image of a sent message
		File file = new File(thumbnailPath);
		Bitmap bitmap = null;
		if (file.exists()) {
			// The bitmap is requested at 160 by 160 rather than at full size.
			bitmap = ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);

		} else if (message.direct == EMMessage.Direct.SEND) {
			bitmap = ImageUtils.decodeScaleImage(localFullSizePath, 160, 160);
		}
		// A received message with no thumbnail file yields null, which leaves the view unchanged.
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image != null) {
			img.setImageBitmap(image);
			// The cache key is always the thumbnail path, even when the bitmap came from the
			// full-size file.
			ImageCache.getInstance().put(thumbnailPath, image);
		} 
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
