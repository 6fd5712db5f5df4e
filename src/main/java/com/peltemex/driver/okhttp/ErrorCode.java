package com.peltemex.driver.okhttp;

/**
 * Client-side codes passed to CommonCallback.onError. These are separate from the server response
 * codes in RespCode.
 */
public interface ErrorCode {

    int EXCEPTION_CONNECT_FAIL = 1;         //异常之网络连接失败
    int EXCEPTION_PARSE = 2;                //异常之解析失败
    int EXCEPTION_OTHER = 3;                //异常之其他
    int ERROR_REQUEST_CANCEL = 4;           //请求被取消
    int ERROR_RE_LOGIN = 5;                 //重新登录
    int ERROR_REQUEST_FAIL = 6;             //请求逻辑错误

}
