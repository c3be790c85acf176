/*
 * A process-wide holder, reached through getInstance(), for decoded bitmaps and in-flight image
 * tasks. Bitmaps sit in an LRU keyed by URL whose capacity is a fifth of the maximum heap,
 * measured in bitmap bytes; ImageAsyncTask reads and fills it and uses mTaskCache to keep one
 * download per URL. A separate priority queue of ImageUrl entries orders pending URLs. Recycling
 * goes through a Handler, so bitmaps are recycled and removed on the looper of the thread that
 * first called getInstance().
 */
package com.pelnoza.framework.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;

public class ImageManager {

	private static ImageManager INSTANCE;

	// LruCache<url, ImageCache>
	private BitmapLruCache mBitmapLruCache = new BitmapLruCache(
			(int) (Runtime.getRuntime().maxMemory() * 0.2)) {
		@Override
		protected int sizeOf(String key, ImageCache value) {

			return value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
		}
	};
	private static final int PRIORITYID = 1073741823;

	/**
	 * Collections.synchronizedMap locks on the map itself, so ImageAsyncTask's synchronized block
	 * on this map keeps these calls out during its check-then-put.
	 */
	public Map<String, ImageAsyncTask> mTaskCache = Collections.synchronizedMap(new HashMap<String, ImageAsyncTask>());
	public HashSet<String> mImageUrlHashSet = new HashSet<String>();
	public PriorityQueue<ImageUrl> mImageUrlQueue = new PriorityQueue<ImageUrl>();
	/**
	 * Normal URLs take the current minimum, and priority URLs first lower it by one. For example,
	 * normal A gets P, priority B gets P-1 and normal C gets P-1; poll returns B and C before A,
	 * with ties in no set order.
	 */
	private int mMinPriorityId = PRIORITYID;

	private ImageManager() {

	}

	public static ImageManager getInstance() {
		synchronized (ImageManager.class) {
			if (INSTANCE == null) {
				INSTANCE = new ImageManager();
			}
			return INSTANCE;
		}
	}

	public synchronized void addNormalImageUrl(String url, String folder) {
		mImageUrlQueue.offer(new ImageUrl(mMinPriorityId, url, folder));
	}

	public synchronized void addPriorityImageUrl(String url, String folder) {
		mImageUrlQueue.offer(new ImageUrl(--mMinPriorityId, url, folder));
	}

	public synchronized ImageUrl getImageUrl() {
		return mImageUrlQueue.poll();
	}

	public synchronized void clear() {
		mImageUrlQueue.clear();
	}

	/**
	 * A null or empty URL returns null without touching the LRU; a hit also makes the entry the
	 * most recently used.
	 */
	public Bitmap getCacheBitmap(String url) {
		ImageCache cache;
		if (!TextUtils.isEmpty(url) && (cache = mBitmapLruCache.get(url)) != null) {
			return cache.getBitmap();
		}
		return null;
	}

	/**
	 * Unlike getCacheBitmap it has no empty check, and LruCache throws on a null key.
	 */
	public boolean containsKey(String url) {
		return mBitmapLruCache.get(url) != null ? true : false;
	}

	public void saveBitmapCache(String url, Bitmap bitmap, ImageView imageView) {
		put(url, bitmap, imageView);
	}

	public ImageAsyncTask getCacheTask(String url) {
		return mTaskCache.get(url);
	}

	public void saveCacheTask(String url, ImageAsyncTask task) {
		mTaskCache.put(url, task);
	}

	public void removeCacheTask(String url) {
		mTaskCache.remove(url);
	}

	/**
	 * Replacing an existing key drops the old ImageCache without recycling its bitmap.
	 */
	private void put(String url, Bitmap bitmap, ImageView imageView) {

		mBitmapLruCache.put(url, new ImageCache(imageView, bitmap));
	}

	/**
	 * The entry is removed only if its bitmap was still live; an entry whose bitmap is already
	 * recycled stays cached.
	 */
	public void recyleBitmap(String url) {
		ImageCache cache = mBitmapLruCache.get(url);
		if (cache == null) {
			return;
		}
		Bitmap bitmap = cache.getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			mBitmapLruCache.remove(url);
		}
	}

	/**
	 * Recycles every cached bitmap and clears each entry's view; all of the work happens later on
	 * the handler's thread.
	 */
	public void recyleAll() {
		recycle(null);
		// Queued after the recycle messages, which look each entry up before clearing it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mBitmapLruCache.evictAll();
			}
		});
	}

	/**
	 * Each message carries one URL key. The entry's view is cleared before its bitmap is recycled,
	 * so the view is not left holding a recycled bitmap.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String key = (String) msg.obj;
			ImageCache cache = mBitmapLruCache.get(key);
			if (cache != null) {
				Bitmap bitmap = cache.getBitmap();
				ImageView imageview = cache.getImageView();
				if (imageview != null)
					imageview.setImageBitmap(null);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				mBitmapLruCache.remove(key);
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Keys come from a snapshot, so the LRU can change while messages are queued. Keys in urlSet
	 * are kept, and a null or empty set recycles everything.
	 */
	public void recycle(HashSet<String> urlSet) {
		Map<String, ImageCache> snapshot = mBitmapLruCache.snapshot();
		for (String key : snapshot.keySet()) {
			if (urlSet == null || urlSet.isEmpty() || !(urlSet.contains(key))) {
				Message msg = new Message();
				msg.obj = key;
				handler.sendMessage(msg);
			}
		}
	}

	public class ImageUrl implements Comparable<ImageUrl> {

		int priorityId;
		public String url;
		public String folder;

		public ImageUrl(int id, String url, String folder) {
			this.priorityId = id;
			this.url = url;
			this.folder = folder;
		}

		@Override
		public int hashCode() {
			return url.hashCode();
		}

		@Override
		public int compareTo(ImageUrl other) {
			return this.priorityId - other.priorityId;
		}
	}

}
