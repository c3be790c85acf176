/*
 * Wraps one Apache DefaultHttpClient set up with shared timeouts, default headers and an optional
 * system proxy, and downloads responses into files chosen by a FileCacher. getFile and both
 * getImageFile methods share one path: they map the URI path to a cache file and return it if it
 * already exists as a regular file. Otherwise they create the file and fill it from execute().
 * getImageFile decodes the body to a Bitmap and re-encodes it into the file, as PNG without
 * progress or as JPEG with progress. A cacher must be set before any file method or cached stream
 * is used.
 */
package com.pelnoza.framework.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClient {

	/**
	 * Built once in the constructor from params; every call to execute() goes through it.
	 */
	private org.apache.http.client.HttpClient httpClient = null;
	/**
	 * These params are also set on every request in execute(), replacing any params the request
	 * carried.
	 */
	private HttpParams params = new BasicHttpParams();
	/**
	 * Holds only a Cookie entry, which each Set-Cookie header seen by execute() overwrites;
	 * callers read it through getHeaders().
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private String TAG = "HttpClient";
	private FileCacher cacher;
	private HttpCallback callback;
	private int connectionCount = 0;
	/**
	 * Checked only inside the byte loop of the two-argument getImageFile, which returns null once
	 * it is set.
	 */
	private boolean isCancel = false;

	public FileCacher getCacher() {
		return cacher;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public void setCacher(FileCacher cacher) {
		this.cacher = cacher;
	}

	public HttpClient() {
		this(null);
	}

	public HttpClient(FileCacher cacher) {
		this(cacher, null);
	}

	public HttpClient(FileCacher cacher, HttpCallback callback) {
		this.cacher = cacher;
		this.callback = callback;
		ConnManagerParams.setMaxTotalConnections(params, 100);
		// Times are in milliseconds: the wait for a pooled connection is 60 seconds, while socket
		// reads and connects below each give up after 30 seconds.
		ConnManagerParams.setTimeout(params, 60 * 1000);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// Passed as the http.default-headers parameter, so every request that execute() gives
		// these params sends them.
		List<BasicHeader> headers = new ArrayList<BasicHeader>();
		headers.add(new BasicHeader("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0; .NET CLR 1.1.4322)"));
		headers.add(new BasicHeader("Accept", "*/*"));
		params.setParameter("http.default-headers", headers);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setStaleCheckingEnabled(params, true);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		// DefaultHttpClient ignores the proxy system properties, so they are set here
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0) {
			// The port defaults to 80 when only the host is set; a non-numeric port makes parseInt
			// throw, and the constructor fails.
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost,
					Integer.parseInt(System.getProperty("http.proxyPort", "80"))));
		}
		httpClient = new DefaultHttpClient(params);
	}

	public InputStream getInputStream(HttpUriRequest request, String folder)
			throws IllegalStateException, Exception {
		return getInputStream(request, folder, false);
	}

	/**
	 * With cache true the body is first saved (or reused) through getFile and then read from disk;
	 * with false it is streamed straight from the response and nothing is stored.
	 */
	public InputStream getInputStream(HttpUriRequest request, String folder,
			boolean cache) throws IllegalStateException, Exception {
		return cache ? IO.createInputStream(getFile(request, folder)) : execute(
				request).getEntity().getContent();
	}

	/**
	 * A cache hit only requires that the file exists as a regular file; a directory at that path
	 * is deleted, which succeeds only if it is empty.
	 */
	public File getFile(HttpUriRequest request, String folder)
			throws IllegalStateException, Exception {
		URI url = request.getURI();
		File file;

		// A null or empty folder puts the file directly in the cacher's root.
		if (TextUtils.isEmpty(folder)) {
			file = cacher.getFile(url.getPath());
		} else {
			file = cacher.getFile(url.getPath(), folder);
		}

		if (file.exists()) {
			if (file.isFile()) {
				return file;
			}

			file.delete();
		}

		// createNewFile throws IOException when the parent folder is missing, so the folder is
		// created first.
		if (!file.getParentFile().exists()) {
			FileManager.makeDirs(file.getParent());
		}

		file.createNewFile();

		try {
			IO.copy(execute(request).getEntity().getContent(), file);
		} catch (IOException e) {
			// A copy cut short leaves part of the body, which is removed so the next call
			// downloads again instead of returning it as a hit.
			file.delete();
			throw e;
		} finally {
			// An empty body also leaves a zero-length file. It is removed here so it is not
			// treated as cached, and this runs on success and on failure.
			if (file.length() == 0) {
				file.delete();
			}
		}

		return file;
	}

	/**
	 * Reads the whole body into memory one byte at a time, decodes it and writes it back as PNG;
	 * PNG is lossless, so the quality value 85 is ignored.
	 */
	public File getImageFile(HttpUriRequest request, String folder)
			throws IllegalStateException, Exception {
		URI url = request.getURI();
		File file;

		if (TextUtils.isEmpty(folder)) {
			file = cacher.getFile(url.getPath());
		} else {
			file = cacher.getFile(url.getPath(), folder);
		}

		if (file.exists()) {
			if (file.isFile()) {
				return file;
			}

			file.delete();
		}

		if (!file.getParentFile().exists()) {
			FileManager.makeDirs(file.getParent());
		}
		Log.d("file", file.getAbsolutePath());
		file.createNewFile();
		InputStream is = execute(request).getEntity().getContent();
		FileOutputStream fos = new FileOutputStream(file);

		try {
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1) {
				// A cancel returns null. The finally block still runs, and since nothing has been
				// written yet it deletes the empty file and closes both streams.
				if(isCancel){
					return null;
				}
				bytestream.write(ch);
			}
			byte imagedata[] = bytestream.toByteArray();
			bytestream.close();
			Bitmap bitmap = BitmapFactory.decodeByteArray(imagedata, 0,
					imagedata.length);
			// If decoding fails nothing is written, the finally block deletes the empty file, and
			// the File returned no longer exists on disk.
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
				bitmap.recycle();
				bitmap = null;
			}
		} finally {
			if (file.length() == 0) {
				file.delete();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return file;
	}

	/**
	 * Receives the expected length once and then the running byte count after each byte, on the
	 * downloading thread.
	 */
	public interface ProgressCallBack {
		public void initProgress(int max);
		public void showProgress(int progress);
	}

	/**
	 * Follows the same flow as the two-argument version, but it re-encodes as JPEG at quality 85,
	 * reports progress through pb and never checks the cancel flag; pb must not be null.
	 */
	public File getImageFile(HttpUriRequest request, String folder, ProgressCallBack pb)
			throws Exception {
		URI url = request.getURI();
		File file;

		if (TextUtils.isEmpty(folder)) {
			file = cacher.getFile(url.getPath());
		} else {
			file = cacher.getFile(url.getPath(), folder);
		}

		if (file.exists()) {
			if (file.isFile()) {
				return file;
			}

			file.delete();
		}

		if (!file.getParentFile().exists()) {
			FileManager.makeDirs(file.getParent());
		}

		file.createNewFile();
		int hasRead = 0;
		// One response gives the length and the body; size is -1 when no length is sent.
		HttpEntity entity = execute(request).getEntity();
		// The cast keeps -1 for an unknown length; a length above Integer.MAX_VALUE would wrap.
		int size = (int) entity.getContentLength();
		pb.initProgress(size);
		InputStream is = entity.getContent();
		FileOutputStream fos = new FileOutputStream(file);

		try {
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1) {
				hasRead++;
				bytestream.write(ch);
				// This runs once per byte, so a 50,000-byte image makes 50,000 showProgress calls.
				pb.showProgress(hasRead);
			}
			byte imagedata[] = bytestream.toByteArray();
			bytestream.close();
			Bitmap bitmap = BitmapFactory.decodeByteArray(imagedata, 0,
					imagedata.length);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
				bitmap.recycle();
				bitmap = null;
			}
		} finally {
			if (file.length() == 0) {
				file.delete();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return file;
	}

	/**
	 * Every download passes through here. With a callback, before() runs on the request, and the
	 * response from after() is what callers and the cookie scan see.
	 */
	public HttpResponse execute(HttpUriRequest request)
			throws ClientProtocolException, IOException, Exception {
		connectionCount++;
		request.setParams(params);
		HttpResponse response;
		if (callback == null) {
			response = httpClient.execute(request);
		} else {
			callback.before(request);
			response = callback.after(httpClient.execute(request));
		}

		// Keeps only the name=value part before the first ";". With several headers the last one
		// wins: "a=1; Path=/" followed by "b=2" leaves Cookie as "b=2".
		for (Header h : response.getHeaders("Set-Cookie")) {
			headers.put("Cookie", h.getValue().split(";")[0]);
		}

		return response;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}
}
