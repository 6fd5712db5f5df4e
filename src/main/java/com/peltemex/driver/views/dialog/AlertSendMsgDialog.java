/*
 * Shows a bottom sheet for sending an SMS: a message text, links to edit it or choose another
 * template, and send and cancel buttons. The dialog only wires up views. initListener gives all
 * four clickable views one caller-supplied listener, and the caller reads or replaces the message
 * through the content accessors.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.peltemex.driver.R;

public class AlertSendMsgDialog extends Dialog {

	private TextView tv_edit;//编辑短信
	private TextView tv_more_template;//更多模板
	private TextView tv_msg;//短信内容
	private Button bt_send_and_inplace;//发送短信
	private Button bt_cancel;//取消
	private static int defaultStyle = R.style.BottomDialog;

	public AlertSendMsgDialog(Context context) {
		this(context, defaultStyle);
	}

	public AlertSendMsgDialog(Context context, int defaultstyle) {
		super(context, defaultstyle);
		init();
	}

	/**
	 * The window attributes make the sheet full width, as tall as its content, and anchored to the
	 * bottom. Neither an outside touch nor the back key closes it.
	 */
	private void init() {
		Window w = getWindow();
		w.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		w.setAttributes(lp);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		View vDialogAction = setView(R.layout.dialog_inplace_sms);
		tv_edit = (TextView) vDialogAction.findViewById(R.id.tv_edit);
		tv_more_template = (TextView) vDialogAction.findViewById(R.id.tv_more_template);
		tv_msg = (TextView) vDialogAction.findViewById(R.id.tv_msg);
		bt_send_and_inplace = (Button) vDialogAction.findViewById(R.id.bt_send_msg);
		bt_cancel = (Button) vDialogAction.findViewById(R.id.bt_cancel);
	}

	/**
	 * Must be called before any of these views respond. The single listener has to tell them apart
	 * by view id.
	 */
	public void initListener(View.OnClickListener listener) {
		tv_edit.setOnClickListener(listener);
		tv_more_template.setOnClickListener(listener);
		bt_send_and_inplace.setOnClickListener(listener);
		bt_cancel.setOnClickListener(listener);
	}
	public void setMsgContent(String msg){
		tv_msg.setText(msg);
	}
	public String getMsgContent(){
		// Returns the trimmed text, so content made only of whitespace yields an empty string.
		return tv_msg.getText().toString().trim();
	}
	
	private View setView(int res) {
		LayoutInflater inflater = getLayoutInflater();
		// When a root is given, inflate attaches the layout to the decor view and returns the
		// decor view itself, which is why init searches the whole window for its views.
		return inflater.inflate(res, (ViewGroup) getWindow().getDecorView());
	}

}
