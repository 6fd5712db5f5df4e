// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp.request), over the real OkHttp 3:
// execute(Callback) sends the request asynchronously on OkHttp's dispatcher, parses the
// response on that worker thread, and hands onBefore/onResponse/onError/onAfter to the main
// looper.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RequestCall {
    private long readTimeOut;
    private long writeTimeOut;

    /** Builds the OkHttp request; called once, by execute. */
    protected abstract Request buildRequest();

    /** Read timeout for this call in milliseconds. */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    /** Write timeout for this call in milliseconds. */
    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(Callback callback) {
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        // Fixed at 0 in this stub; okhttputils passes the id set on the request builder.
        final int id = 0;
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Executor delivery = utils.getDelivery();

        OkHttpClient client = utils.getOkHttpClient();
        // okhttputils also lets a call set a connection timeout; this stub has only read and write
        // timeouts.
        if (readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }

        final Request request = buildRequest();
        final Call call = client.newCall(request);
        // okhttputils calls onBefore directly on the thread that calls execute; this stub posts it
        // to the delivery executor, so it runs later, on the main thread.
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(request, id);
            }
        });

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFail(delivery, c, e, cb, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFail(delivery, c, new IOException("Canceled!"), cb, id);
                        return;
                    }
                    if (!cb.validateReponse(response, id)) {
                        sendFail(delivery, c, new IOException("request failed , reponse's code is : " + response.code()), cb, id);
                        return;
                    }
                    final Object result = cb.parseNetworkResponse(response, id);
                    delivery.execute(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result, id);
                            cb.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(delivery, c, e, cb, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private static void sendFail(Executor delivery, final Call call, final Exception e, final Callback cb, final int id) {
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, id);
                cb.onAfter(id);
            }
        });
    }
}
