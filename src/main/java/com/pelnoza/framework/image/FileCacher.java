/*
 * Maps a request URL path to a cache file named by the MD5 of that path, under a root folder and
 * an optional subfolder, and fills such a file from a stream. The default root is the
 * application's cache directory.
 */
package com.pelnoza.framework.image;

import com.pelnoza.framework.BaseApplication;
import com.pelnoza.framework.util.MD5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class FileCacher {

	public final static File CACHE_FOLDER = BaseApplication.getInstance().getCacheDir();
	private File cacheFoleder = null;

	public FileCacher(File cacheFolder) {
		this.cacheFoleder = cacheFolder;
	}

	public FileCacher() {
		this(CACHE_FOLDER);
	}

	public File getFile(String urlpath) {
		return new File(cacheFoleder, MD5Util.toMD5(urlpath));
	}

	/**
	 * A leading slash is dropped before hashing, so "/a.png" and "a.png" share one file here. The
	 * one-argument getFile hashes the path unchanged, so the two overloads give different names
	 * for the same path.
	 */
	public File getFile(String urlpath, String folder) {
		if (urlpath.startsWith("/")) {
			urlpath = urlpath.substring(1, urlpath.length());
		}
		return new File(cacheFoleder, folder + "/"
				+ MD5Util.toMD5(urlpath));
	}

	public void setFile(File file, InputStream stream)
			throws FileNotFoundException, IOException {
		IO.copy(stream, file);
	}
}
