// Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder), over the real
// OkHttp 3: a POST of the params as a form, or as multipart when a file is added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private Map<String, String> params;
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        this.params = copy(params);
        return this;
    }

    /** Adds a file part: form field name, the file name sent, and the file. */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        final String requestUrl = url;
        final Map<String, String> form = copy(params);
        final List<Object[]> parts = new ArrayList<>(files);
        return new RequestCall() {
            @Override
            protected Request buildRequest() {
                RequestBody body;
                if (parts.isEmpty()) {
                    FormBody.Builder builder = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : form.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            builder.add(entry.getKey(), entry.getValue());
                        }
                    }
                    body = builder.build();
                } else {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> entry : form.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            builder.addFormDataPart(entry.getKey(), entry.getValue());
                        }
                    }
                    for (Object[] part : parts) {
                        String filename = (String) part[1];
                        String type = URLConnection.getFileNameMap().getContentTypeFor(filename);
                        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                        builder.addFormDataPart((String) part[0], filename, RequestBody.create(mediaType, (File) part[2]));
                    }
                    body = builder.build();
                }
                // Unlike okhttputils, which wraps the body so that the callback's inProgress
                // reports upload progress, this stub posts the body as built, so no upload
                // progress is reported.
                return newRequestBuilder(requestUrl).post(body).build();
            }
        };
    }
}
