// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): the handle HttpUtils.send() returns
// for a running request; the app only keeps it in a field and calls nothing on it.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
