/*
 * Keeps one process-wide Volley queue, which init must create before any request is added, sent or
 * cancelled. Every added request gets the same retry policy and an optional tag that cancelAll can
 * later match.
 */
package com.peltemex.driver.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley管理（模板）.
 *
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;

	private RequestManager(){
		
	}

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}
	
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}
	
	public static void addRequest(Request<?> request){
		addRequest(request, null);
	}
	
	public static void addRequest(Request<?> request, Object tag){
		if (tag != null) {
			request.setTag(tag);
		}
		// A 15000 ms timeout with one retry; Volley's default policy grows the timeout by timeout
		// times multiplier, so the retry waits 15000 + 15000 * 1.0 = 30000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000,
				1, 1.0f));
		// Requires init to have run first, because the field is used directly here without the
		// check getRequestQueue makes.
		mRequestQueue.add(request);
	}
	
	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
}
