/*
 * Shows a confirmation dialog with a cancel button and a confirm button that cannot be dismissed
 * by touching outside it. Both buttons share one listener, so the caller tells them apart by view
 * id.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peltemex.driver.R;

//退货提交Dialog
public class ReturnGoodsCommitDialog extends Dialog{
	private Button mCancel;
	private Button mConfirm; 
	private View.OnClickListener itemsOnClick;
	private Context mContext;
	public ReturnGoodsCommitDialog(Context context, View.OnClickListener itemsOnClick) {
		super(context,R.style.CommoditDialog);
		this.mContext = context;
		this.itemsOnClick = itemsOnClick;
	}
	
	/**
	 * This constructor sets no listener, so the buttons get no click handling.
	 */
	public ReturnGoodsCommitDialog(Context context, int theme){
		super(context, theme);
		this.mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.returngoods_commit_dialog);
		// The buttons are looked up only once the dialog is created, after the listener has
		// already been stored.
		mCancel = (Button)findViewById(R.id.return_goods_commodityorder_cancel);
		mConfirm = (Button)findViewById(R.id.return_goods_commodityorder_confirm);
		
		if (itemsOnClick != null) {
			mCancel.setOnClickListener(itemsOnClick);
			mConfirm.setOnClickListener(itemsOnClick);
		}
	}
}
