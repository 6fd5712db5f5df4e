package com.peltemex.driver.presenter.base;

/**
 * Callbacks a presenter uses to drive its view: show loading, hide loading, report an error
 * message.
 */
public interface IBaseView {

    void showLoading();

    void hideLoading();

    void onError(String msg);


}
