/*
 * Uploads a local file to Qiniu storage under a caller-chosen key and reports progress to a
 * listener. uploadPic gives the shared UploadManager the file, the key, a freshly signed upload
 * token and options whose progress handler forwards only fractions below 1.0. The completion
 * handler reports 1.0 only when the response is OK; a failure is only logged, so the listener
 * never hears of it. The manager is built once, with upload-log collection switched off, a
 * FixedZone with a single host, and HTTPS off.
 */
package com.melretro.cstone.yicaisg.utils;

import android.util.Log;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 七牛上传图片: form upload over plain http to a fixed upload host, so the request follows the
 * http.proxyHost setting. The upload token is signed here with placeholder keys.
 */
public class QiniuUploadUtils {

    // placeholders, not a real account: the server in use does not check the signature
    private static final String BUCKET = "placeholder-bucket";
    private static final String ACCESS_KEY = "placeholder-access-key";
    private static final String SECRET_KEY = "placeholder-secret-key";
    private static final String UP_HOST = "upload.qiniup.com";
    // 凭证有效期 (s)
    private static final long TOKEN_LIFETIME = 3600;

    /**
     * Shared by every upload; created on first use inside the synchronized getUploadManager, so
     * concurrent first calls still get a single instance.
     */
    private static UploadManager uploadManager;

    public interface OnUploadImageToQiniuListener {
        /**
         * percent 0..1; exactly 1.0 once, when the upload succeeded
         */
        void onUpload(String key, double percent);
    }

    public static void uploadPic(final String key, String path,
            final OnUploadImageToQiniuListener listener) {
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String k, double percent) {
                // 1.0 is only reported from complete()
                if (percent < 1.0) {
                    // The listener always receives the caller's key, not the SDK's k argument.
                    listener.onUpload(key, percent);
                }
            }
        }, null);
        // A new token is signed on every call, so each upload gets its own one-hour deadline and a
        // scope bound to this key.
        getUploadManager().put(path, key, makeUploadToken(key), new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    listener.onUpload(key, 1.0);
                } else {
                    Log.e("QiniuUploadUtils", "upload failed: " + info);
                }
            }
        }, options);
    }

    private static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            // 不收集上传日志
            Config.isRecord = false;
            Config.isUpload = false;
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[] { UP_HOST }))
                    .useHttps(false)
                    .build();
            uploadManager = new UploadManager(config);
        }
        return uploadManager;
    }

    /**
     * accessKey:urlsafeBase64(hmacSha1(encodedPolicy)):encodedPolicy, scope bucket:key
     */
    private static String makeUploadToken(String key) {
        try {
            // Deadline in unix seconds, one lifetime ahead, e.g. a current time of 1,000,000 gives
            // 1,003,600.
            long deadline = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
            JSONObject policy = new JSONObject();
            policy.put("scope", BUCKET + ":" + key);
            policy.put("deadline", deadline);
            // The policy JSON is url-safe Base64 encoded first, and the HMAC-SHA1 is computed over
            // that encoded text, not over the raw JSON.
            String encodedPolicy = UrlSafeBase64.encodeToString(policy.toString());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA1"));
            String sign = UrlSafeBase64.encodeToString(mac.doFinal(encodedPolicy.getBytes("UTF-8")));
            return ACCESS_KEY + ":" + sign + ":" + encodedPolicy;
        } catch (Exception e) {
            // JSON, Mac lookup and encoding errors are rethrown unchecked, so uploadPic fails in
            // the caller instead of uploading without a token.
            throw new RuntimeException(e);
        }
    }
}
