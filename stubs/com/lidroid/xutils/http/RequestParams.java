// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): body parameters of a request,
// sent as a UTF-8 form, or as multipart/form-data once a file has been added.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> params = new ArrayList<String[]>();
    private final List<Object[]> files = new ArrayList<Object[]>();
    private final String boundary = "----xutils" + System.currentTimeMillis();

    public void addBodyParameter(String name, String value) {
        params.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[] { name, file });
    }

    // used by HttpUtils

    /** name=value&... in UTF-8 (the form body of a POST, the query of a GET) */
    public String toFormString() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }

    public String getContentType() {
        if (files.isEmpty()) {
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }
        return "multipart/form-data; boundary=" + boundary;
    }

    public void writeBody(OutputStream out) throws IOException {
        if (files.isEmpty()) {
            out.write(toFormString().getBytes("UTF-8"));
            return;
        }
        for (String[] p : params) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            out.write((p[1] == null ? "" : p[1]).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                    + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }
}
