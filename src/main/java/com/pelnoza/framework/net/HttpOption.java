/*
 * Sends HTTP POST requests with Apache DefaultHttpClient and returns the reply body as UTF-8 text.
 * Both request methods build their entity first. They then take a new client from createClient,
 * which applies 30-second timeouts, the JVM proxy properties and the shared static cookieStore,
 * and shut its connection manager down afterwards. Cookies outlive a client only through
 * cookieStore. getResponseForPost turns every failure into null, while baseUploadFileFunction lets
 * exceptions reach its caller.
 */
package com.pelnoza.framework.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具类: form POST and multipart upload over a DefaultHttpClient carrying cookieStore.
 */
public class HttpOption {

    private static final String CHARSET = "UTF-8";

    /** set by BaseHttpTask before each request */
    public static CookieStore cookieStore;

    /**
     * Form-encoded UTF-8 POST. Returns the body, or null on any failure (no network, status other
     * than 200). A null value is sent as an empty string.
     */
    public static String getResponseForPost(String url, HashMap<String, String> params) {
        // Declared outside the try so finally can shut it down; it is still null if building the
        // entity throws first.
        DefaultHttpClient client = null;
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Replacing null with "" keeps the key in the form, e.g. {a=null} is sent as
                    // "a=".
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    pairs.add(new BasicNameValuePair(entry.getKey(), value));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(pairs, CHARSET));
            client = createClient();
            HttpResponse response = client.execute(post);
            // Any status other than 200, for example 201 or 500, returns null without reading the
            // body.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            // Network, timeout and encoding errors end here, so callers see the same null as for a
            // bad status.
            return null;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * multipart/form-data POST: every param as a text part, every file as a part named fileField.
     * Returns the body; throws on failure.
     */
    public static String baseUploadFileFunction(String url, HashMap<String, String> params,
            HashMap<String, File> files, String fileField) throws Exception {
        // The boundary is made per call from the clock, "----ycsg" followed by the millisecond
        // time.
        String boundary = "----ycsg" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Each text part is the delimiter line, a Content-Disposition header naming the
                // key, a blank line, then the value and CRLF.
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + value + "\r\n").getBytes(CHARSET));
            }
        }
        if (files != null) {
            // Only the map's values are used: the keys are ignored, and every file goes out under
            // fileField with its own file name.
            for (File file : files.values()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                        + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                // This CRLF ends the file part before the next delimiter.
                out.write("\r\n".getBytes(CHARSET));
            }
        }
        // The closing delimiter with trailing "--" ends the body; with no params and no files it
        // is the only line.
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));

        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        // The header must carry the same boundary string written into the body, or the parts
        // cannot be split.
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        DefaultHttpClient client = createClient();
        try {
            HttpResponse response = client.execute(post);
            // The status code is not checked here; whatever body comes back is returned.
            return EntityUtils.toString(response.getEntity(), CHARSET);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * DefaultHttpClient ignores the http.proxyHost / http.proxyPort properties by itself, so they
     * are set as its default proxy here; the URL keeps its host.
     */
    private static DefaultHttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        // Allows 30000 ms to connect and 30000 ms of socket silence while reading.
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && proxyHost.length() > 0) {
            // The port defaults to 80 when only the host is set. A non-numeric port throws
            // NumberFormatException: getResponseForPost turns it into null, and
            // baseUploadFileFunction passes it on.
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
        }
        DefaultHttpClient client = new DefaultHttpClient(params);
        if (cookieStore != null) {
            // When cookieStore is null, the client keeps its own empty store, so no cookies carry
            // over between calls.
            client.setCookieStore(cookieStore);
        }
        return client;
    }
}
