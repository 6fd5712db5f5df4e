// Stand-in for okhttputils' Callback (com.zhy.http.okhttp.callback), over the real OkHttp 3.
// parseNetworkResponse runs on OkHttp's worker thread; the other methods on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Before the request goes out. */
    public void onBefore(Request request, int id) {
    }

    /** After onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Progress of a download, 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Whether the response is one to parse; otherwise onError gets an IOException. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Used by RequestCall when execute is given no callback: the response is read and dropped. */
    public static final Callback<Object> CALLBACK_DEFAULT = new Callback<Object>() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
