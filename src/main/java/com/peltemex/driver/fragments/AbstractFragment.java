/*
 * Base fragment that gives subclasses a fixed creation sequence and shared navigation helpers.
 * onCreateView calls buildView, sets up the header through BaseActivityHelper, then runs findViews
 * and registerListens. Subclasses can therefore rely on mRootView and the header existing inside
 * findViews. The fragment is the click listener for registered views and header buttons. It opens
 * other fragments through FragmentControlActivity or through a replace listener.
 */
package com.peltemex.driver.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.peltemex.driver.acitivities.FragmentControlActivity;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.base.BaseActivityHelper;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.LogUtil;

public abstract class AbstractFragment extends Fragment
        implements View.OnClickListener, BaseActivityHelper.HeaderClickListener {

    protected View mRootView;
    public OnFragmentReplaceListener mFragmentReplaceListener;
    private BaseActivityHelper mBaseActivityHelper;

    public static final String TAG = "AbstractFragment";
    /**
     * Per-instance tag built from hashCode and the simple class name. Subclasses pass it with
     * their network requests, and it is computed once at construction.
     */
    public String nnid = hashCode() + getClass().getSimpleName();

    protected abstract View buildView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState);

    protected abstract void findViews(View view);

    protected void registerListens() {
        // child override
    }

    protected void registerListener(View v) {
        v.setOnClickListener(this);
    }

    protected void registerListener(int id) {
        // Searches under mRootView, so this works only after onCreateView has assigned it. A
        // missing view is skipped silently.
        View v = mRootView.findViewById(id);
        if (v != null) {
            registerListener(v);
        }
    }

    public void finishActivty() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = buildView(inflater, container, savedInstanceState);
        // The helper needs the root view, so it is created after buildView. enableRight uses it
        // and fails if called before onCreateView.
        mBaseActivityHelper = BaseActivityHelper.newHelperForFragment(getActivity(), mRootView, this);
        mBaseActivityHelper.initViews();
        findViews(mRootView);
        registerListens();
        return mRootView;
    }

    void enableRight(boolean enable) {
        // Sets the right header title to empty text.
        mBaseActivityHelper.setRightTitle("");
    }

    void enableRight(boolean enable, String text) {
        mBaseActivityHelper.setRightTitle(text);
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public boolean onLeftViewClick() {
        return false;
    }

    @Override
    public boolean onRrightImgeViewClick() {
        return false;
    }

    @Override
    public boolean onRightViewClick() {
        // Default right-header action: start HomeActivity and then finish the hosting activity. It
        // returns true to report the click as handled.
        startActivity(new Intent(getActivity(), HomeActivity.class));
        finishActivty();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, getClass().getSimpleName() + " onDestroy() invoked!!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, getClass().getSimpleName() + " onDestroy() invoked!!");
    }

    /**
     * Opens the given fragment inside FragmentControlActivity.
     */
    protected void openActivity(Class<? extends AbstractFragment> fragmentClass) {
        openActivity(fragmentClass, null);
    }

    protected void openActivity(Class<? extends AbstractFragment> fragmentClass, Bundle args) {
        // A null bundle is replaced with a new one, while a caller's bundle is modified in place.
        // FragmentCommandMap's name for the class is stored under FRAGMENT_EXTRAL_NAME.
        if (args == null) {
            args = new Bundle();
        }
        args.putString(FragmentCommandMap.FRAGMENT_EXTRAL_NAME,
                FragmentCommandMap.getFramentExtraName(fragmentClass));
        Intent intent = new Intent(getActivity(), FragmentControlActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    public void setOnFragmentReplaceListener(OnFragmentReplaceListener l) {
        mFragmentReplaceListener = l;
    }

    public static interface OnFragmentReplaceListener {
        public void onFragmentReplace(Class<? extends AbstractFragment> clazz, Bundle args,
                boolean isInitObject);
    }

    public void invokeFragmentReplaceListener(Class<? extends AbstractFragment> clazz, Bundle args,
            boolean isInitObject) {
        // Does nothing until a listener has been set.
        if (mFragmentReplaceListener != null) {
            mFragmentReplaceListener.onFragmentReplace(clazz, args, isInitObject);
        }
    }

    public void invokeFragmentReplaceListener(Class<? extends AbstractFragment> clazz) {
        // Shorthand with no arguments and isInitObject false.
        invokeFragmentReplaceListener(clazz, null, false);
    }

    public void invokeFragmentReplaceListener(Class<? extends AbstractFragment> clazz,
            boolean isInitObject) {
        invokeFragmentReplaceListener(clazz, null, isInitObject);
    }

    /**
     * Opens the given fragment inside FragmentControlActivity for a result (request code 2000).
     */
    protected void openActivityResult(Class<? extends AbstractFragment> fragmentClass, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        // The key here is a literal string rather than the FragmentCommandMap constant. Starting
        // through the activity means the result for code 2000 reaches the activity's
        // onActivityResult, not this fragment's.
        args.putString("fragment_extral_name",
                FragmentCommandMap.getFramentExtraName(fragmentClass));
        Intent intent = new Intent(getActivity(), FragmentControlActivity.class);
        intent.putExtras(args);
        getActivity().startActivityForResult(intent, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the default handling, the activity, request code and permission names go to
        // PermissionManager; grantResults is not passed on.
        PermissionManager.onPermissionCallback(getActivity(), requestCode, permissions);
    }

}
