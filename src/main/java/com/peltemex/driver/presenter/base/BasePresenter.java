/*
 * Base presenter that keeps its context and reaches its view through a weak reference, alongside a
 * strong copy in mView. getView refreshes that copy from the reference. checkNetWork reports
 * whether NetworkUtil sees a network. detach drops both references.
 */
package com.peltemex.driver.presenter.base;

import android.content.Context;

import com.peltemex.driver.utils.NetworkUtil;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends IBaseView> {

    protected Context mContext;

    protected WeakReference<T> mViewRef;

    /**
     * This strong reference is set by the constructor, so the view stays reachable through it
     * until detach, whatever the weak reference does.
     */
    protected T mView;

    protected  String mTag ;

    public BasePresenter(Context context, T view){
        this.mContext = context;
        mViewRef = new WeakReference<>(view);
        mView = getView();
    }

    public BasePresenter(Context context, T view, String tag){
        this(context,view);
        this.mTag = tag;
    }

    public boolean checkNetWork(){
        if(!NetworkUtil.isNetworkAvailable(mContext)){
            return false;
        }
        return true;
    }

    public T getView(){
        if(mViewRef != null){
            mView = mViewRef.get();
        }
        return mView;
    }

    public void detach(){
        // After the first call mViewRef is null, so repeated calls do nothing.
        if(mViewRef != null){
            mViewRef.clear();
            mViewRef = null;
            mView = null;
        }
    }
}
