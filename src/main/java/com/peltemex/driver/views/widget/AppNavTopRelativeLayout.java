/*
 * Title bar layout that discards the children declared inside it in XML and inflates
 * app_screent_title in their place. It fills the title from the AppNavTopTitle attribute read at
 * construction. In debug packages a hint shows whether the test or production server environment
 * is active. setTitle and setRight change the title and the right-hand menu text later.
 */
package com.peltemex.driver.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.ToggleEnvUtils;

public class AppNavTopRelativeLayout extends RelativeLayout {
	private String mTitle;
	private TextView hintTextView;

	public AppNavTopRelativeLayout(Context context) {
		this(context, null);
	}

	public AppNavTopRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppNavTopTitle);
		// Index 0 is the first attribute of the AppNavTopTitle styleable. mTitle is null when the
		// tag omits it.
		mTitle = typedArray.getString(0);
		typedArray.recycle();

	}

	@Override
	protected void onFinishInflate() {
		// The inflated title views replace the XML children before super.onFinishInflate runs.
		setupChildren();
		super.onFinishInflate();
	}

	private void setupChildren() {
		// Removing all views first means any children written inside this tag in XML never appear.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.app_screent_title, this);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(mTitle);
		hintTextView = (TextView) findViewById(R.id.debug_hint_text);
		// Skipped in the layout editor preview. Outside debug packages the hint keeps whatever
		// visibility the layout gives it.
		if (!isInEditMode() && ToggleEnvUtils.isDebugPkg) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(ToggleEnvUtils.toggleEnvIsDebug ? "测试服" : "正式服");
		}
	}

	public void setTitle(String pTitle) {
		((TextView) findViewById(R.id.tv_title)).setText(pTitle);
	}

	public void setRight(String pTitle,View.OnClickListener onClickListener){
		TextView tv=(TextView)findViewById(R.id.text_menu);
		// text_menu may be missing from the inflated layout, and then the call does nothing.
		if (tv!=null) {
			tv.setVisibility(VISIBLE);
			tv.setText(pTitle);
			tv.setOnClickListener(onClickListener);
		}
	}
}
