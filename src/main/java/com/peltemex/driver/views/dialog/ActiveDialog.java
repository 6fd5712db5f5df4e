/*
 * Builds a confirm-style AlertDialog whose body is a custom inflated layout with a title, a
 * content text, and OK and Cancel buttons. Callers get an instance from a static dialog factory,
 * chain the setters to fill in text and register DialogInterface listeners, then call show. The
 * class itself listens to both buttons. A click runs the matching stored callback, if there is
 * one, and then dismisses the dialog. A touch outside the dialog does not close it, but the back
 * key still can, because setCancelable is never called.
 */
package com.peltemex.driver.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;

public class ActiveDialog implements View.OnClickListener{



	private AlertDialog.Builder builder;
	
	private LayoutInflater inflater;
	
	private Button btnOK;
	
	private Button btnCancel;
	
	private DialogInterface.OnClickListener okClickListener;
	
	private DialogInterface.OnClickListener cancelClickListener;
	
	private AlertDialog alertDialog;
	
	private View view;
	
	private TextView title;
	
	private LinearLayout active_dialog_ll;
	
	private TextView content;
	
	
	private ActiveDialog(Context context){
		builder = new AlertDialog.Builder(context);
		inflater = LayoutInflater.from(context);
		// Inflated with no parent and attached only later in show, so every view lookup below must
		// go through this view.
		view = inflater.inflate(R.layout.dialog_active, null);
		btnOK = (Button)view.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(this);
		btnCancel = (Button)view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		title = (TextView) view.findViewById(R.id.title);
		active_dialog_ll = (LinearLayout) view.findViewById(R.id.active_dialog_ll);
		content = (TextView)view.findViewById(R.id.content);
		// The builder gets no title, message or buttons, so only the custom buttons in the
		// inflated layout act.
		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
	}
	
	
	
	
	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if(okClickListener != null){
				// The callback receives the dialog and a which value of 0 for either button, so a
				// listener shared by both buttons cannot tell OK from Cancel by that argument.
				okClickListener.onClick(alertDialog, 0);
				// The dialog is dismissed after the callback, and also when no callback is set.
				alertDialog.dismiss();
			}else{
				alertDialog.dismiss();
			}
			break;
		case R.id.btn_cancel:
			if(cancelClickListener != null){
				cancelClickListener.onClick(alertDialog, 0);
				alertDialog.dismiss();
			}else{
				alertDialog.dismiss();
			}
			break;
		}
	}
	
	public static ActiveDialog dialog(Context context) {  
        return new ActiveDialog(context);  
    }  
	public ActiveDialog removeNegativeButton() {
		btnCancel.setVisibility(View.GONE);
		return this;
	}
	/**
	 * Null or empty text keeps the layout's own label. The listener is stored even when null, and
	 * then a click only dismisses.
	 */
	public ActiveDialog setPositiveButton(String text, final DialogInterface.OnClickListener okClickListener) {
		if(text != null && !text.isEmpty()){
			btnOK.setText(text);
		}
		this.okClickListener = okClickListener;
		return this;
	}
	
	public ActiveDialog setTitle(String title) {
		this.title.setText(title);
		return this;
	}
	
	public ActiveDialog setContent(String text) {
		this.content.setText(text);
		return this;
	}
	
	public ActiveDialog setNegativeButton(String text, final DialogInterface.OnClickListener cancelClickListener){
		
		if(text != null && !text.isEmpty()){
			btnCancel.setText(text);
		}
		
		this.cancelClickListener = cancelClickListener;
		return this;
	}
	
	/**
	 * AlertDialog installs its own layout when it is first shown, so the custom view is set after
	 * show; setting it earlier would let it be replaced.
	 */
	public void show(){
		alertDialog.show();
		alertDialog.setContentView(view);
	}
	
	public static ActiveDialog dialog(Context context,String title,String content,String positive) {  
        return new ActiveDialog(context,title,content,positive);  
    }  
	
	/**
	 * Public, unlike the context-only constructor. It fills the title and content and gives the
	 * positive button a handler that just dismisses. The Cancel button stays visible unless
	 * removeNegativeButton is called.
	 */
	public ActiveDialog(Context context,String title,String content,String positive){
		builder = new AlertDialog.Builder(context);
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.dialog_active, null);
		btnOK = (Button)view.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(this);
		btnCancel = (Button)view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		this.title = (TextView) view.findViewById(R.id.title);
		active_dialog_ll = (LinearLayout) view.findViewById(R.id.active_dialog_ll);
		this.content = (TextView)view.findViewById(R.id.content);
		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		
		setTitle(title);
		setContent(content);
		setPositiveButton(positive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
	}
}
