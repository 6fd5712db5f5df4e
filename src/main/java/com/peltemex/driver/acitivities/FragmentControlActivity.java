/*
 * Hosts one fragment at a time in frgmentReplaceLayout. The fragment class is looked up through
 * FragmentCommandMap from the "fragment_extral_name" extra, and all intent extras are passed as
 * its arguments. Each created fragment gets the shared replace listener, so it can ask for a
 * successor that either replaces it or is added on the back stack. fragmentId tags committed
 * fragments with sequence numbers. onNewIntent repeats the lookup when the activity is reused, and
 * successful picked-content results open DriverPreviewActivity with the returned URI.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.fragments.AbstractFragment;
import com.peltemex.driver.fragments.FragmentCommandMap;
import com.peltemex.driver.leftmenu.divierinfo.DriverPreviewActivity;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.Util;

public class FragmentControlActivity extends BaseFragmentActivity {

    private int mFragmentReplaceResId = R.id.frgmentReplaceLayout;


    private AbstractFragment mLastFragment;
    private final String TAG=FragmentControlActivity.class.getSimpleName();
    /**
     * Tag counter. A replace tags the new fragment with the current value and then increments it,
     * so after two commits the tags "0" and "1" exist and the counter is 2.
     */
    private int fragmentId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_replace_main);

        // 启动时传入的参数
        String fragmentExtraName = getIntent().getStringExtra("fragment_extral_name");

        LogUtil.e(TAG,"fragmentExtraName = "+fragmentExtraName);
        // With no fragment name there is nothing to show, so the activity closes at once.
        if (TextUtils.isEmpty(fragmentExtraName)){
            finish();
            return;
        }

        Class<? extends AbstractFragment> fragmentClass = FragmentCommandMap.getFragmentClass(fragmentExtraName);
        // The first fragment replaces the container and is not put on the back stack.
        initFragment(fragmentClass,getIntent().getExtras(),false);
    }

    private void initFragment(Class<? extends AbstractFragment> fragmentClass, Bundle bundle,boolean isAddToBackStatck) {
        LogUtil.v(TAG,"fragmentClass = "+fragmentClass);
        try {
            // newInstance needs an accessible no-argument constructor. If instantiation fails, the
            // exception is printed and no fragment is shown.
            AbstractFragment abstractFragment = fragmentClass.newInstance();
            if (abstractFragment != null) {
                abstractFragment.setOnFragmentReplaceListener(mFragmentReplaceListenerListener);
                abstractFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                LogUtil.v(TAG,"addBackToStatck "+isAddToBackStatck+" @ abstractFragment"+abstractFragment);
                if (isAddToBackStatck) {
                    // Back-stack path: the pre-decrement finds the most recent tag, which is
                    // removed, and the new fragment reuses that tag. For example, with the counter
                    // at 2, "1" is looked up and removed, the new fragment is added as "1", and
                    // the counter returns to 2.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(--fragmentId));
                    if (fragment != null){
                        fragmentTransaction.remove(fragment);
                    }
                    LogUtil.v(TAG,"fragment "+fragment);
                    fragmentTransaction.add(mFragmentReplaceResId, abstractFragment, String.valueOf(fragmentId++));
                    // Pressing back pops this transaction, which also reverses the remove above
                    // and restores the previous fragment.
                    fragmentTransaction.addToBackStack(null);
                } else {
                    // Records only the first fragment shown by replacement since the last back key
                    // press. onKeyDown clears it.
                    if (mLastFragment == null){
                        mLastFragment = abstractFragment;
                    }
                    fragmentTransaction.replace(mFragmentReplaceResId, abstractFragment,String.valueOf(fragmentId++));
                }
                // Allows the commit even after the activity has saved its state, accepting that
                // this change can be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handed to every created fragment so that a fragment's request for a new screen goes back
     * through initFragment.
     */
    private AbstractFragment.OnFragmentReplaceListener mFragmentReplaceListenerListener = new AbstractFragment.OnFragmentReplaceListener() {
        @Override
        public void onFragmentReplace(Class<? extends AbstractFragment> fragmentClass, Bundle bundle,boolean isAddToBackStatck) {
            initFragment(fragmentClass, bundle,isAddToBackStatck);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls, including the extras passed to the fragment, see
        // the new intent. An empty name leaves the current fragment in place.
        setIntent(intent);
        String fragmentExtraName = getIntent().getStringExtra("fragment_extral_name");
        LogUtil.e(TAG,"fragmentExtraName = "+fragmentExtraName);
        if (!TextUtils.isEmpty(fragmentExtraName)){
            Class<? extends AbstractFragment> fragmentClass = FragmentCommandMap.getFragmentClass(fragmentExtraName);
            initFragment( fragmentClass,getIntent().getExtras(),false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mLastFragment = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result carrying a data URI opens the preview. Every other result is
        // ignored here.
        if(resultCode == RESULT_OK && intent != null){
            Uri uri = intent.getData();
            if (null == uri) {
                return;
            }
            Intent preview = new Intent();
            preview.setClass(this, DriverPreviewActivity.class);
            preview.setData(uri);
            startActivity(preview);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Util.fixInputMethodManagerLeak(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also forwards permission results to PermissionManager, after the framework's own
        // handling.
        PermissionManager.onPermissionCallback(this, requestCode, permissions);
    }
}
