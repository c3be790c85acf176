/*
 * Holds ImageCache entries keyed by URL string in a size-bounded LRU; removal adds nothing beyond
 * the base class.
 */
package com.pelnoza.framework.image;

import android.support.v4.util.LruCache;

public class BitmapLruCache extends LruCache<String, ImageCache> {

	/**
	 * maxSize is counted in whatever units sizeOf returns; the subclass in ImageManager counts
	 * bitmap bytes.
	 */
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected void entryRemoved(boolean evicted, String key,
								ImageCache oldValue, ImageCache newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
	}

}
