// Stand-in for okhttputils' GetBuilder (com.zhy.http.okhttp.builder), over the real OkHttp 3:
// a GET whose params are appended to the URL's query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = copy(params);
        return this;
    }

    @Override
    public RequestCall build() {
        final String requestUrl = url;
        final Map<String, String> query = params;
        return new RequestCall() {
            @Override
            protected Request buildRequest() {
                HttpUrl parsed = HttpUrl.get(requestUrl);
                HttpUrl.Builder urlBuilder = parsed.newBuilder();
                if (query != null) {
                    for (Map.Entry<String, String> entry : query.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                        }
                    }
                }
                return newRequestBuilder(urlBuilder.build().toString()).get().build();
            }
        };
    }
}
