/*
 * Wraps an AlertDialog around a custom view in two modes. The private constructor, reached through
 * dialog(context, cPResult, isNet, wsStatus), inflates push_check_result_view and fills its status
 * rows from a CheckPushResult. The public constructor and its dialog(...) factory show a plain
 * title, text and button from dialog_active. Both modes share the cancel button, title and
 * AlertDialog handling, and the view is attached only in show(). Setters return this so calls can
 * be chained before show().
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
import com.peltemex.driver.models.CheckPushResult;

public class PushCheckResultDialog implements View.OnClickListener {
  private DialogInterface.OnClickListener cancelClickListener;
  private DialogInterface.OnClickListener okClickListener;
  private AlertDialog.Builder builder;
  private LayoutInflater inflater;
  private View view;
  private Button btnCancel;
  private TextView title;

  private LinearLayout active_dialog_ll;
  private AlertDialog alertDialog;

  // 检测内容
  private TextView CheckNetErroy;

  private TextView checkPushErroy;
  private TextView tv_ws_status;
  private TextView CheckOnlingErroy;
  private TextView checkLocatimeErroy;
  private TextView checkLockErroy;
  private Context context;
  private CheckPushResult cPResult;
  private boolean wsStatus;// ws连接
  boolean isNet;

  private PushCheckResultDialog(Context context, CheckPushResult cPResult
    , boolean isNet, boolean wsStatus) {
    this.builder = new AlertDialog.Builder(context);
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.cPResult = cPResult;
    this.isNet = isNet;
    // wsStatus must be stored before PushCheckResultMessage runs below, because that method reads
    // the field rather than a parameter.
    this.wsStatus = wsStatus;
    view = inflater.inflate(R.layout.push_check_result_view, null);
    btnCancel = (Button) view.findViewById(R.id.btn_cancel);
    btnCancel.setOnClickListener(this);
    title = (TextView) view.findViewById(R.id.title);
    tv_ws_status = (TextView) view.findViewById(R.id.tv_ws_status);
    active_dialog_ll = (LinearLayout) view.findViewById(R.id.active_dialog_ll);
    // 检测结果
    CheckNetErroy = (TextView) view.findViewById(R.id.content_push_check_net_erroy);

    checkPushErroy = (TextView) view.findViewById(R.id.push_check_push_erroy);
    CheckOnlingErroy = (TextView) view.findViewById(R.id.content_push__onling_erroy);
    checkLocatimeErroy = (TextView) view.findViewById(R.id.content_push_check_Locatime_erroy);
    PushCheckResultMessage(this.cPResult, isNet);
    alertDialog = builder.create();
    // Outside touches are ignored, but the back key still follows AlertDialog's default cancelable
    // setting.
    alertDialog.setCanceledOnTouchOutside(false); // 点击屏幕以外的地方不消失
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel:
        if (cancelClickListener != null) {
          // The listener receives 0 as the which argument, and the dialog is dismissed after it
          // returns; the else branch dismisses as well.
          cancelClickListener.onClick(alertDialog, 0);
          alertDialog.dismiss();
        } else {
          alertDialog.dismiss();
        }
        break;
    }
  }

  public static PushCheckResultDialog dialog(Context context, CheckPushResult cPResult
    , boolean isNet, boolean wsStatus) {
    return new PushCheckResultDialog(context, cPResult, isNet, wsStatus);
  }

  public PushCheckResultDialog setTitle(String text) {
    title.setText(text);
    return this;
  }

  public PushCheckResultDialog setNegativeButton(String cancel, DialogInterface.OnClickListener cancelClick) {
    // Null or empty text keeps the button's current label, but the listener is always replaced,
    // even by null.
    if (cancel != null && !"".equals(cancel)) {
      btnCancel.setText(cancel);
    }
    this.cancelClickListener = cancelClick;
    return this;
  }

  public void show() {
    alertDialog.show();
    // The view is set after show() because AlertDialog builds its own layout when it is first
    // created during show(), and that would replace a content view set earlier.
    alertDialog.setContentView(view);
  }

  public void diMiss() {
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
  }

  public static PushCheckResultDialog dialog(Context context, String title, String
    text, String okText) {
    return new PushCheckResultDialog(context, title, text, okText);
  }

  public PushCheckResultDialog(Context context, String title, String text,
                               String okText) {
    this.builder = new AlertDialog.Builder(context);
    inflater = LayoutInflater.from(context);
    view = inflater.inflate(R.layout.dialog_active, null);
    btnCancel = (Button) view.findViewById(R.id.btn_cancel);
    btnCancel.setOnClickListener(this);
    this.title = (TextView) view.findViewById(R.id.title);
    active_dialog_ll = (LinearLayout) view.findViewById(R.id.active_dialog_ll);
    alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(false); // 点击屏幕以外的地方不消失
    setTitle(title);
    // A null listener here means the button only dismisses.
    setNegativeButton(okText, null);
    ((TextView) view.findViewById(R.id.content)).setText(text);

  }

  public void PushCheckResultMessage(CheckPushResult cPResult, boolean isNet) {

    // Works only for instances from the check-result constructor, which binds the status views.
    // With a null result nothing is set, including the network and ws rows that do not depend on
    // it.
    if (cPResult != null) {

      CheckNetErroy.setText(isNet ? "\u6b63\u5e38" : "\u5f02\u5e38");
      if (isNet == false) {
        // 0xffff0000 is opaque red in ARGB. Colors are only ever set to red here, never reset, so
        // calling this again after a failure keeps red text.
        CheckNetErroy.setTextColor(0xffff0000);
      }

      // Each status string is parsed with Integer.parseInt, so non-numeric text throws
      // NumberFormatException. Example: "2" gives the first label, "0" gives the second in red,
      // and "-1" matches neither branch and leaves the row as laid out.
      if (Integer.parseInt(cPResult.getData().getPushStatus()) > 0) {
        checkPushErroy.setText("\u6b63\u5e38");
      } else if (Integer.parseInt(cPResult.getData().getPushStatus()) == 0) {
        checkPushErroy.setText("\u5f02\u5e38");
        checkPushErroy.setTextColor(0xffff0000);
      }

      if (wsStatus) {
        tv_ws_status.setText("\u6b63\u5e38");
      } else {
        tv_ws_status.setText("\u5f02\u5e38");
        tv_ws_status.setTextColor(0xffff0000);
      }

      if (Integer.parseInt(cPResult.getData().getOnlineStatus()) > 0) {
        CheckOnlingErroy.setText("\u5728\u7ebf");
      } else if (Integer.parseInt(cPResult.getData().getOnlineStatus()) == 0) {
        CheckOnlingErroy.setText("\u79bb\u7ebf");
        CheckOnlingErroy.setTextColor(0xffff0000);
      }

      if (Integer.parseInt(cPResult.getData().getLocatimeStatus()) > 0) {
        checkLocatimeErroy.setText("\u6b63\u5e38");
      } else if (Integer.parseInt(cPResult.getData().getLocatimeStatus()) == 0) {
        checkLocatimeErroy.setText("\u5f02\u5e38");
        checkLocatimeErroy.setTextColor(0xffff0000);
      }
    }
  }
}
