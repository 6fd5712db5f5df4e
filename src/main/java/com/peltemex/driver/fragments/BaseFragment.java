/*
 * Base for the app's fragments. onCreateView passes any arguments to handleArguments, inflates the
 * subclass layout, then calls initSpecialView, initView and initData in that order. It adds
 * helpers to start activities, a lazily created CommonHandler that passes messages to handleMes
 * through a weak reference, a button style toggle, and an alert dialog that is built and then
 * shown. onDestroy cancels OkHttpUtils requests tagged with nnid, clears the handler's queue and
 * dismisses the dialog if it is showing.
 */
package com.peltemex.driver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.peltemex.driver.R;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * Identity hash of this instance, used as the OkHttpUtils tag cancelled in onDestroy; only
     * requests tagged with this value are cancelled with the fragment.
     */
    public int nnid=this.hashCode();
    /**
     * Empty hook that runs after inflation and before initView.
     */
    public void initSpecialView(View rootView, Bundle savedInstanceState) {
    }
    /**
     * Receives messages posted through getHandler(), and only while CommonHandler can still reach
     * this fragment.
     */
    public void handleMes(Message msg){}

    /**
     * Called first in onCreateView, and only when getArguments() is non-null, so no views exist
     * yet.
     */
    public void handleArguments(Bundle mBundle) {

    }

    public void initData(){}

    /**
     * 启动指定activity
     */
    public void startAct(Class<?> clazz){
        startActivity(new Intent(getActivity(),clazz));
    }
    public void startAct(Class<?> clazz,Bundle bundle){
        Intent it=new Intent(getActivity(),clazz);
        // A null bundle is skipped and the intent carries no extras.
        if (bundle!=null)
            it.putExtras(bundle);
        startActivity(it);
    }
    public void startActThenKill(Class<?> clazz){
        startActivity(new Intent(getActivity(),clazz));
        // Needs an attached fragment, because getActivity() is dereferenced to finish the host
        // after the new activity starts.
        getActivity().finish();
    }

    public void startActThenKill(Class<?> clazz,Bundle bundle){
        Intent it=new Intent(getActivity(),clazz);
        if (bundle!=null)
            it.putExtras(bundle);
        startActivity(it);
        getActivity().finish();
    }
    public void startActForResult(Class<?> clazz,int requestCode){
        // Goes through Fragment.startActivityForResult, so the result comes back to this
        // fragment's onActivityResult with requestCode.
        startActivityForResult(new Intent(getActivity(),clazz),requestCode);
    }
    public void startActForResult(Class<?> clazz,int requestCode,Bundle bundle){
        Intent it=new Intent(getActivity(),clazz);
        if (bundle!=null)
            it.putExtras(bundle);
        startActivityForResult(it,requestCode);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are handled before inflation so the init hooks can use values parsed from
        // them.
        if (null != getArguments()) {
            handleArguments(getArguments());
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initSpecialView(rootView, savedInstanceState);
        initView(rootView,savedInstanceState);
        // Runs last so data loading can fill the views set up in initView.
        initData();
        return rootView;
    }

    /************************** BASE HANDLER  ***************************/
    /** 通用HANDLER */
    private CommonHandler handler;

    public CommonHandler getHandler(){
        // Created on first use on the calling thread's looper; onDestroy sets it to null, so a
        // later call builds a new one.
        if(handler==null) handler = new CommonHandler(this);
        return handler;
    }

    /**
     * Static class with a weak reference, so queued messages do not keep a destroyed fragment in
     * memory.
     */
    public static class CommonHandler extends Handler {
        private WeakReference<BaseFragment> mReference;

        public CommonHandler(BaseFragment fragment) {
            this.mReference = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = mReference.get();
            // If the fragment has already been collected, the message is dropped.
            if(fragment!=null){
                fragment.handleMes(msg);
            }

        }
    }
    /************************** END BASE HANDLER **************************/

    /************************* Network manage ****************************/
    @Override
    public void onDestroy() {
        super.onDestroy();

        OkHttpUtils.getInstance().cancelTag(nnid);
        if(handler!=null){
            // A null token removes every pending callback and message, not just one kind.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        // The null check covers fragments that never called setAlertDialog.
        if(mAlertDialog!=null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }
    }
    /************************* END Network manage ************************/
    /************************* Here's some common actions ****************/
    public void btnEnable(boolean enable,Button button){
        // Enabled buttons get the positive selector background and disabled ones a gray
        // background, so the look follows the state.
        if(enable){
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
        }else{
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.bg_gray);
        }
    }
    /**************************** ALERT DIALOG ***************************/
    private ZAlertDialog mAlertDialog;

    public void setAlertDialog(String title,String msg,String cancel,ZAlertDialog.DialogClickListener mCancelclick,String
            confirm, ZAlertDialog.DialogClickListener mConfirmclick){
        // Each call builds a new dialog and replaces the stored one, and onDestroy dismisses only
        // that one.
        mAlertDialog= new ZAlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMsg(msg)
                .setCancelMsg(cancel, mCancelclick)
                .setConfirmMsg(confirm, mConfirmclick)
                .create();
    }
    public void showAlertDialog(){
        // setAlertDialog must be called first, or mAlertDialog is null here.
        mAlertDialog.show();
    }

}
