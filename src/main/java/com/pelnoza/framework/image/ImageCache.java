package com.pelnoza.framework.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One memory cache entry: the bitmap and the view it was loaded for.
 */
public class ImageCache {

	private ImageView imageView;
	private Bitmap bitmap;

	public ImageCache(ImageView imageView, Bitmap bitmap) {
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
