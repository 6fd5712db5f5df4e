/*
 * Builds the same builder-style dialog as ActiveDialog, but setContent parses the text as HTML and
 * makes its links tappable. The instance from the single-argument factory can be closed neither by
 * the back key nor by an outside touch. Setters are chained after a factory call, and show
 * attaches the inflated view. A button click runs the stored callback, if any, and then dismisses.
 */
package com.peltemex.driver.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;

public class ActiveDialog2 implements View.OnClickListener{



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
	
	
	private ActiveDialog2(Context context){
		builder = new AlertDialog.Builder(context);
		inflater = LayoutInflater.from(context);
		// Inflates the dialog_active2 layout, while the four-argument constructor below inflates
		// dialog_active.
		view = inflater.inflate(R.layout.dialog_active2, null);
		btnOK = (Button)view.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(this);
		btnCancel = (Button)view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		title = (TextView) view.findViewById(R.id.title);
		active_dialog_ll = (LinearLayout) view.findViewById(R.id.active_dialog_ll);
		content = (TextView)view.findViewById(R.id.content);
		alertDialog = builder.create();
		// With both cancel flags off, only the two buttons or a dismiss call from code close this
		// dialog.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}
	
	
	
	
	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if(okClickListener != null){
				// As with Cancel, the which argument is 0, so it does not identify the button.
				okClickListener.onClick(alertDialog, 0);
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
	
	public static ActiveDialog2 dialog(Context context) {
		return new ActiveDialog2(context);
	}
	public ActiveDialog2 removeNegativeButton() {
		btnCancel.setVisibility(View.GONE);
		return this;
	}
	/**
	 * Null or empty text keeps the layout label. A null listener means a click only dismisses.
	 */
	public ActiveDialog2 setPositiveButton(String text, final DialogInterface.OnClickListener okClickListener) {
		if(text != null && !text.isEmpty()){
			btnOK.setText(text);
		}
		this.okClickListener = okClickListener;
		return this;
	}
	
	public ActiveDialog2 setTitle(String title) {
		this.title.setText(title);
		return this;
	}
	
	public ActiveDialog2 setContent(String text) {
		// The movement method lets anchor links in the parsed HTML respond to taps; without it
		// they render as text that does nothing.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		// Html.fromHtml turns markup such as <b> or <a href> into styled spans and treats newlines
		// as whitespace, so line breaks must be written as <br>.
		this.content.setText(Html.fromHtml(text));
		return this;
	}
	
	public ActiveDialog2 setNegativeButton(String text, final DialogInterface.OnClickListener cancelClickListener){
		
		if(text != null && !text.isEmpty()){
			btnCancel.setText(text);
		}
		
		this.cancelClickListener = cancelClickListener;
		return this;
	}
	
	/**
	 * The custom view is set after show because AlertDialog lays out its own content on first
	 * show.
	 */
	public void show(){
		alertDialog.show();
		alertDialog.setContentView(view);
	}
	
	public static ActiveDialog2 dialog(Context context,String title,String content,String positive) {
		return new ActiveDialog2(context,title,content,positive);
	}
	
	/**
	 * Only setCanceledOnTouchOutside is called here, so the back key can still cancel this
	 * instance. Its content goes through setContent and is parsed as HTML.
	 */
	public ActiveDialog2(Context context,String title,String content,String positive){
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
