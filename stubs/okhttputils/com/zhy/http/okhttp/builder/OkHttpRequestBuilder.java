// Stand-in for okhttputils' request builder base (com.zhy.http.okhttp.builder), written over
// the real OkHttp 3: collects url, headers and tag for the request the subclass builds.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    /** Returns the call; nothing is sent until RequestCall.execute. */
    public abstract RequestCall build();

    /** A request builder with this builder's url, tag and headers (null values are skipped). */
    protected Request.Builder newRequestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headerBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.headers(headerBuilder.build());
    }

    protected static Map<String, String> copy(Map<String, String> params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) map.putAll(params);
        return map;
    }
}
