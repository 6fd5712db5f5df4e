/*
 * Base activity that gives every subclass the shared header through BaseActivityHelper,
 * registering itself as the helper's click listener. setContentView inflates the layout, finds the
 * header views and then calls the findViews and setListeners hooks, so subclasses override those
 * rather than wiring views in onCreate. Lifecycle calls are forwarded to the helper, and onDestroy
 * also unregisters the activity and cancels OkHttp requests tagged with nnid.
 */
package com.peltemex.driver.acitivities.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.permission.PermissionManager;
import com.peltemex.driver.utils.ActivityManager;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SignTool;
import com.peltemex.driver.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;

@SuppressLint("ShowToast")
public class BaseFragmentActivity extends FragmentActivity implements BaseActivityHelper.HeaderClickListener {

	public BaseActivityHelper mBaseActivityHelper;
	
	/** 同一进程内Activity唯一标识 */
	public String nnid = hashCode() + getClass().getSimpleName();
	
	public BaseFragmentActivity() {
		// The helper exists from construction, but its views stay null until setContentView runs,
		// so header setters called earlier do nothing.
		mBaseActivityHelper = BaseActivityHelper.newHelper(this, this);
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mBaseActivityHelper.initViews();
		findViews();
		setListeners();
	}

	protected void setHeaderTitle(String title) {
		mBaseActivityHelper.setHeaderTitle(title);
	}

	protected void setHeaderTitle(int title) {
		mBaseActivityHelper.setHeaderTitle(title);
	}

	protected void setRightTitle(String title) {
		mBaseActivityHelper.setRightTitle(title);
	}

	protected void setRightChatTopImg() {
		mBaseActivityHelper.setChatTopImage();
	}
	
	protected void enableBack(boolean enable) {
		mBaseActivityHelper.enableBack(enable);
	}

	protected void openActivity(Class<?> clz) {
		mBaseActivityHelper.openActivity(clz);
	}

	protected void openActivity(Class<?> clz, Bundle bundle) {
		mBaseActivityHelper.openActivity(clz, bundle);
	}

	public void setRightNum(int number, boolean showText) {
		mBaseActivityHelper.setMessage(number, showText);
	}

	protected void setImageResource(int resource) {
		mBaseActivityHelper.setImageResource(resource);
	}

	protected void setRightImageResource(int resource) {
		mBaseActivityHelper.setRightImageResource(resource);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseActivityHelper.onCreate(savedInstanceState);
		ActivityManager.addActivity(this);
        // When SignTool.signPass fails, the application's exit runs and then the process is ended
        // outright, so onCreate never returns to the subclass.
        if (!SignTool.signPass(this)) {
            ((HLApplication) getApplication()).exit();
            System.exit(0);
        }
	}

	protected void onStart() {
		super.onStart();
		mBaseActivityHelper.onStart();
	}

	protected void onResume() {
		super.onResume();
		mBaseActivityHelper.onResume();
		// The setting is read on each resume, so a change to keep-screen-on takes effect when the
		// user comes back.
		if (SettingsPrefHelper.readScreenBright()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	protected void onStop() {
		super.onStop();
		mBaseActivityHelper.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.removeActivity(this);
		// Cancels pending OkHttpUtils requests tagged with this activity's nnid, so their
		// callbacks don't reach a destroyed activity.
		OkHttpUtils.getInstance().cancelTag(nnid);
		mBaseActivityHelper.onDestroy();
		Util.fixInputMethodManagerLeak(this);
	}

	protected void findViews() {
	}

	protected void setListeners() {
	}

	/**
	 * Enabled buttons get the selector background; disabled ones are greyed with a flat colour,
	 * which replaces that selector.
	 */
	public void btnEnable(boolean enable, Button button) {
		if (enable) {
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
		} else {
			button.setEnabled(false);
			button.setBackgroundColor(Color.GRAY);
		}
	}

	/**
	 * Passes an empty title, which hides the right title and its badge.
	 */
	public void enableRight(boolean enable) {
		mBaseActivityHelper.setRightTitle("");
	}

	public void enableRight(boolean enable, String title) {
		mBaseActivityHelper.setRightTitle(title);
	}

	/**
	 * These defaults return false, so the helper finishes the activity on back or right-title taps
	 * unless a subclass overrides them.
	 */
	@Override
	public boolean onRightViewClick() {
		return false;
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code and permission names reach PermissionManager; the grant results
		// are not passed on.
		PermissionManager.onPermissionCallback(this, requestCode, permissions);
	}
}
