// Stand-in for okhttputils' PostStringBuilder (com.zhy.http.okhttp.builder), over the real
// OkHttp 3: a POST whose body is the given text with the given media type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        final String requestUrl = url;
        final String text = content != null ? content : "";
        final MediaType type = mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8");
        return new RequestCall() {
            @Override
            protected Request buildRequest() {
                return newRequestBuilder(requestUrl).post(RequestBody.create(type, text)).build();
            }
        };
    }
}
