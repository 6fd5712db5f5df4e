/*
 * Turns a Volley failure into a short toast chosen by the error's type. Network and timeout errors
 * get their own messages, parse and server errors show nothing, and any other error gets a generic
 * message.
 */
package com.peltemex.driver.network;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.peltemex.driver.R;
import com.peltemex.driver.utils.ToastUtil;

/**
 * 统一的错误处理.
 *
 */
public class VolleyErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(final VolleyError error) {
        // In Volley a NoConnectionError is a NetworkError subclass, so it also takes this branch.
        if (error instanceof NetworkError) {
            ToastUtil.showShort(R.string.error_network);

        } else if (error instanceof TimeoutError) {
            ToastUtil.showShort(R.string.error_timeout);

        } else if (error instanceof ParseError) {

        } else if (error instanceof ServerError) {

        } else {
            ToastUtil.showShort(R.string.error_unknown);
        }
    }

    public static VolleyErrorListener newInstance() {
        return new VolleyErrorListener();
    }
}
