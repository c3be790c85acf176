/*
 * Hooks around each request: before() sees the outgoing request, and after() returns the response
 * that callers receive.
 */
package com.pelnoza.framework.image;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

public interface HttpCallback {
	
	public void before(HttpUriRequest request);
	
	public HttpResponse after(HttpResponse response);
}
