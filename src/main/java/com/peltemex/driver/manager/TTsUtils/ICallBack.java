package com.peltemex.driver.manager.TTsUtils;

/**
 * 回调
 */

public interface ICallBack {
    /**
     * 回调
     */
    void onCompleted(int status);
}
