/*
 * Builds error, empty and loading placeholder views and hands them to an IVaryViewHelper, or asks
 * it to restore the original view. Each show method inflates its own layout through the helper,
 * replaces the layout's message and button text only when non-empty strings are given, and then
 * passes the inflated view to showLayout. The View constructor wraps the view in a VaryViewHelper,
 * and the other constructor accepts any helper implementation.
 */
package com.peltemex.driver.views.loadhelper;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltemex.driver.R;

public class LoadViewHelper {

	private IVaryViewHelper helper;
	
	public LoadViewHelper(View view){
		this(new VaryViewHelper(view));
	}
	
	public LoadViewHelper(IVaryViewHelper helper) {
		super();
		this.helper = helper;
	}

	/**
	 * A null or empty msg or buttonText leaves the text the layout already defines. The listener
	 * is attached even when it is null.
	 */
	public void showError(String msg,String buttonText,View.OnClickListener onClickListener){
		View inflate = helper.inflate(R.layout.load_error);
		if (!TextUtils.isEmpty(msg)) {
			((TextView)inflate.findViewById(R.id.textView1)).setText(msg);
		}
		
		// The layout must contain a Button with id button1. Otherwise findViewById returns null
		// and the setText or setOnClickListener call throws.
		Button btn=((Button)inflate.findViewById(R.id.button1));
		if (!TextUtils.isEmpty(buttonText)){
			btn.setText(buttonText);
		}
		btn.setOnClickListener(onClickListener);
		
		helper.showLayout(inflate);
	}
	
	/**
	 * Keeps the layout's default message and button text.
	 */
	public void showError(View.OnClickListener onClickListener){
		showError(null, null, onClickListener);
	}
	
	public void showEmpty(String msg,String buttonText,View.OnClickListener onClickListener){
		View inflate = helper.inflate(R.layout.load_empty);
		if (!TextUtils.isEmpty(msg)){
			((TextView)inflate.findViewById(R.id.textView1)).setText(msg);
		}
		
		Button btn=((Button)inflate.findViewById(R.id.button1));
		if (!TextUtils.isEmpty(buttonText)){
			btn.setText(buttonText);
		}
		btn.setOnClickListener(onClickListener);
		
		helper.showLayout(inflate);
	}
	
	public void showEmpty(View.OnClickListener onClickListener){
		showEmpty(null, null, onClickListener);
	}
	
	/**
	 * The loading layout gets no button lookup, so only its textView1 message can be replaced.
	 */
	public void showLoading(String msg){
		View inflate = helper.inflate(R.layout.load_ing);
		if (!TextUtils.isEmpty(msg)){
			((TextView)inflate.findViewById(R.id.textView1)).setText(msg);
		}
		
		helper.showLayout(inflate);
	}
	
	public void showLoading(){
		showLoading(null);
	}
	
	public void restore(){
		helper.restoreView();
	}
}
