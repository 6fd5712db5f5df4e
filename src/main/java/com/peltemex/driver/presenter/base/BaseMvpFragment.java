/*
 * Base fragment that inflates its view once and reuses it across later onCreateView calls. The
 * first inflation also binds views, creates the optional loading dialog and registers with
 * EventBus. Each onViewCreated then runs initView, initStateView, initData and initListener.
 * Loading, error and empty states go to multiStateView if a subclass has set one, and otherwise to
 * the dialog or a toast. onDestroy unregisters from the bus, cancels OkHttp requests tagged with
 * mTag and detaches the presenter.
 */
package com.peltemex.driver.presenter.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.kennyc.view.MultiStateView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

public abstract class BaseMvpFragment<P extends BasePresenter> extends AbstractFragment {


    protected P p;

    protected ZLoadingDialog mDialog;
    protected MultiStateView multiStateView;
    /**
     * Overwritten by isShowLoading() on the first onCreateView, so with the default override it
     * becomes false.
     */
    protected boolean isShowLoading = true;
    protected boolean isEvent = false;
    protected View mView;//缓存Fragment view
    protected Context mContext;
    /**
     * Stays "TAG" unless the host is DetectResultContainerActivity, in which case it becomes the
     * page type name. onDestroy cancels OkHttp requests under this tag, so requests must use the
     * same value to be cancelled.
     */
    protected String mTag = "TAG";


    public  BaseMvpFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        if(mContext instanceof DetectResultContainerActivity){

            mTag = ((DetectResultContainerActivity)mContext).getPageType().name();
        }

        LogUtil.d("onCreate : " + mTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mView is null only on the first call, so dialog creation and EventBus registration
        // happen once per fragment instance. That matches the single unregister in onDestroy.
        if (mView == null) {
            mView = initContentView(inflater, container);
            ButterKnife.bind(this, mView);

            isShowLoading = isShowLoading();
            if (isShowLoading) {
                mDialog = new ZLoadingDialog(mContext);
                mDialog.setMsg("加载中...");
            }
            isEvent = isRegisterEvent();
            if (isEvent) {
                EventBus.getDefault().register(this);
            }

        } else {
            // A View can have only one parent. A cached view still attached to its old container
            // must be removed first, or adding it to the new container throws
            // IllegalStateException.
            final ViewParent parent = mView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mView);
            }
        }
        return mView;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every view creation, including reuse of a cached view, so these init
        // methods may run more than once per instance.
        initView();
        initStateView(savedInstanceState);

        initData();
        initListener();
    }

    /**
     * Empty hook called between initView and initData; subclasses override it to set up state
     * views.
     */
    protected  void initStateView(Bundle savedInstanceState){

    }

    @Override
    protected void findViews(View root) {
    }

    @Override
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }


    protected boolean isRegisterEvent() {return false;}

    public abstract void initData();

    protected abstract void initListener();

    protected abstract void initView();

    public abstract View initContentView(LayoutInflater inflater,
                                         ViewGroup container);


    protected boolean isShowLoading() {return false;}



    /**
     * The state view and the dialog are handled independently, so both can show loading at once.
     */
    public void showLoading() {
        if (multiStateView != null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }
        if (isShowLoading) {
            if (mDialog != null) {
                mDialog.show();
            }
        }
    }

    public void hideLoading() {
        if (multiStateView != null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        if (isShowLoading) {
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }

    /**
     * 请求异常
     * @param msg
     */
    public void onError(String msg) {
        // With a state view set, msg is not displayed at all. Without one, it is shown as a long
        // toast.
        if (multiStateView != null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }else {
            Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
        }
    }

    protected void showEmpty(){
        if (multiStateView != null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }else {
            ToastUtil.showLong("没有获取到相关数据");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed only if it is showing. The flag is not checked here, because
        // mDialog is non-null only when loading was enabled.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEvent && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        OkHttpUtils.getInstance().cancelTag(mTag);
        LogUtil.d("onDestroy : " + mTag);
        if (p != null) {
            // Detaching nulls the presenter's view references, so presenter code that runs after
            // this sees a null view.
            p.detach();
        }
    }
}
