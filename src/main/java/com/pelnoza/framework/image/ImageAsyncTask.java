/*
 * Loads one URL's image into an ImageView on a background thread. doInBackground first tries
 * ImageManager's memory cache. On a miss it claims the URL in the shared task map, or waits on the
 * task that already holds it, so concurrent tasks for one URL share a download. The claiming task
 * downloads through its own HttpClient into a cache folder on external storage, decodes the file
 * and stores the bitmap in memory. onPostExecute shows the bitmap unless cancelTask ran, then
 * releases the URL's task entry.
 */
package com.pelnoza.framework.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnoza.framework.constants.Constants;
import com.pelnoza.framework.util.log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;

import org.apache.http.client.methods.HttpGet;

public class ImageAsyncTask extends AsyncTask<Void, Integer, Bitmap> {

	/**
	 * Serves as the request URL and as the key in both the memory cache and the task map.
	 */
	public String url;
	/**
	 * Stays -1 unless a constructor sets it; it is only read back through getPosition().
	 */
	private int position = -1;
	public ImageView imageView;

	private HttpClient mHttpClient;
	public ImageManager mImageManager;

	private ProgressBar progressBar;

	private int hasRead;

	/**
	 * Set by cancelTask. It only stops the result being shown; the download is stopped through the
	 * client's own flag.
	 */
	private boolean isCancel = false;

	/**
	 * A null value selects RGB_565 when decoding.
	 */
	private Bitmap.Config mBitmapConfig;

	/**
	 * The cache root is external storage, then Constants.APPLICATION, then "cache". Each task
	 * builds its own HttpClient on that root, so only ImageManager's caches are shared between
	 * tasks.
	 */
	public ImageAsyncTask(Context context, ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
		mImageManager = ImageManager.getInstance();
		String path = Environment.getExternalStorageDirectory() + "/"+ Constants.APPLICATION + "/cache/";
		File  file = new File(path);
		Log.d("file", "path"+path);
		mHttpClient = new HttpClient(new FileCacher(file));
	}

	public ImageAsyncTask(Context context, ImageView imageView, String url,
			int position) {
		this.imageView = imageView;
		this.url = url;
		mImageManager = ImageManager.getInstance();
		this.position = position;
		String path = Environment.getExternalStorageDirectory() + "/"
				+ Constants.APPLICATION + "/cache/";
		File file = new File(path);
		mHttpClient = new HttpClient(new FileCacher(file));
	}

	public ImageAsyncTask(Context context, ImageView imageView, String url,
			int position, Bitmap.Config config) {
		this.imageView = imageView;
		this.url = url;
		mImageManager = ImageManager.getInstance();
		this.position = position;
		this.mBitmapConfig = config;
		String path = Environment.getExternalStorageDirectory() + "/"
				+ Constants.APPLICATION + "/cache/";
		File file = new File(path);
		mHttpClient = new HttpClient(new FileCacher(file));
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Before Honeycomb, execute() already runs tasks in parallel; later versions run them one at a
	 * time, so the thread pool executor is chosen to keep downloads concurrent.
	 */
	@SuppressLint("NewApi")
	public void doExcude() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			execute();
		} else {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Does not call AsyncTask.cancel. The running download loop stops through the client flag, and
	 * setResult skips the view update.
	 */
	public void cancelTask() {
		isCancel = true;
		mHttpClient.setCancel(true);
	}

	public void setProgressBar(ProgressBar pb) {
		this.hasRead = 0;
		this.progressBar = pb;	
	}

	public HashSet<String> getNotRecycleUrl() {
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		hasRead = 0;

		setResult(result, imageView);
		super.onPostExecute(result);

		// The entry is removed even when result is null, so a URL that failed can be claimed by
		// the next task.
		mImageManager.removeCacheTask(url);
	}

	public void setResult(Bitmap result, ImageView imageView) {
		// Does nothing for a null bitmap or a null view, or after cancelTask.
		if (result != null && imageView != null) {
			if (isCancel) {
				return;
			}
			Log.d("task", "end");
			imageView.setImageBitmap(result);
		}
	}

	public Bitmap getCache(String url) {
		return mImageManager.getCacheBitmap(url);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;
		// The string "null" is rejected like a null reference.
		if (url == null || url.equals("null")) {
			return null;
		}

		progressBar = null;

		// A recycled bitmap still in the cache counts as a miss and is downloaded again.
		if (((bitmap = mImageManager.getCacheBitmap(url)) != null)
				&& !bitmap.isRecycled()) {
			Log.d("image", "in memory cache");
		} else {
			log.d("testimage", "nocache");
			ImageAsyncTask task;
			// The first task for a URL registers itself; later tasks wait for it instead of
			// downloading the same file. The check and the register hold the map's lock together.
			synchronized (mImageManager.mTaskCache) {
				task = mImageManager.getCacheTask(url);
				// A FINISHED entry whose removal has not yet happened is replaced, so this task
				// downloads instead of waiting on it.
				if (task == null || task.getStatus() == Status.FINISHED) {
					mImageManager.saveCacheTask(url, this);
					task = this;
				}
			}
			if (task != this) {
				// another task is already loading this url, wait for its result
				try {
					// get() blocks this background thread until the owning task finishes; a
					// non-null result is also cached with this task's view.
					bitmap = task.get();
					if (!TextUtils.isEmpty(url) && bitmap != null) {
						// 保存图片至缓存内存中，方便下次使用
						mImageManager.saveBitmapCache(url, bitmap, imageView);
					}
					return bitmap;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
				// An interrupt or a failure in the owning task yields null, not a retry.
				return null;
			}
			InputStream in = null;
			try {
				// An empty folder puts the file directly in the cache root; null comes back only
				// after cancelTask.
				File file = mHttpClient
						.getImageFile(new HttpGet(url), "");

				if (file == null) {
					return null;
				}

				if (imageView != null && imageView.getTag() != null) {
					if (url.equals(imageView.getTag())) {
					}
				}

				in = IO.createInputStream(file);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				if (mBitmapConfig == null) {
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
				} else {
					opts.inPreferredConfig = mBitmapConfig;
				}

				// A file that does not decode is deleted, so the next request downloads it again
				// instead of reusing it.
				bitmap = BitmapFactory.decodeStream(in, null, opts);
				if (bitmap == null) {
					file.delete();
				} else {
					// 取得后，存入到缓存内存中
					mImageManager.saveBitmapCache(url, bitmap, imageView);
					// Releases the URL as soon as the bitmap is in memory; new tasks then find it
					// in the cache instead of the task map.
					mImageManager.removeCacheTask(url);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
				return null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

}
