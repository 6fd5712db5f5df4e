/*
 * Base activity that fixes the setup order in onCreate: content view, view binding, optional
 * loading dialog, optional EventBus registration, then initView, initData, initListener and
 * initFragment. Subclasses turn on the dialog and the event bus by overriding isShowLoading and
 * isRegisterEvent. onDestroy releases what onCreate set up. A static field points at the most
 * recently created instance.
 */
package com.peltemex.driver.presenter.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZLoadingDialog;

import de.greenrobot.event.EventBus;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseFragmentActivity {

    protected Context mContext;

    protected P p;

    protected ZLoadingDialog mDialog;
    protected boolean isShowLoading = false;
    protected boolean isEvent = false;

    /**
     * Set in every onCreate, so it holds the newest instance rather than the one currently in
     * front.
     */
    public static BaseMvpActivity mActivity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        mActivity = this;

        initContentView();
        // ButterKnife looks up views in the activity, so binding must come after initContentView.
        ButterKnife.bind(this);
        // The override's answer is cached here, and showLoading/hideLoading check this field
        // instead of calling the override again.
        isShowLoading = isShowLoading();
        if (isShowLoading) {
            mDialog = new ZLoadingDialog(this);
            mDialog.setMsg("加载中...");
        }
        isEvent = isRegisterEvent();
        if(isEvent){
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        initListener();

        initFragment(savedInstanceState);
    }

    public void showLoading() {
        LogUtil.d("showLoading");
        if (isShowLoading) {
            if (mDialog != null) {
                mDialog.show();
            }
        }
    }

    public void hideLoading() {
        if (isShowLoading) {
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }


    /**
     * 请求异常
     *
     * @param msg
     */
    public void onError(String msg) {
        LogUtil.d("goyw" ,"  onError  ....");
        ToastUtil.showShort(msg);
    }

    public void initFragment(Bundle savedInstanceState){

    }


    protected boolean isRegisterEvent() {
        return false;
    }
    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initView();
    public abstract void initContentView();


    // 是否显示加载 如果调用showLoading和hideloading 要重写这个方法
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.cancel();
        }
        // Cleared only if it still points here, so destroying an older activity does not drop a
        // newer activity's reference.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
        // The isRegistered check avoids unregistering a subscriber the bus never registered.
        if (isEvent&&EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
