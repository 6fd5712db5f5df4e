/*
 * Shows a title, a message and two buttons from the dialog_active layout. init() binds the views
 * during construction; after that, the two setters only change the texts and, for setConfirmMsg,
 * the click handling.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltemex.driver.R;

public class OrderPreventErrorDialog extends Dialog {
  private static int defaultStyle = R.style.CommonDialog;

  private TextView title;
  private TextView content;
  private Button btnCancel;
  private Button btnOk;

  public OrderPreventErrorDialog(Context context) {
    this(context, defaultStyle);
  }

  public OrderPreventErrorDialog(Context context, int theme) {
    super(context, theme);
    init();
  }

  public void init() {
    setContentView(R.layout.dialog_active);
    title = (TextView) getWindow().getDecorView().findViewById(R.id.title);
    content = (TextView) getWindow().getDecorView().findViewById(R.id.content);
    btnCancel = (Button) getWindow().getDecorView().findViewById(R.id.btn_cancel);
    btnOk = (Button) getWindow().getDecorView().findViewById(R.id.btn_ok);
  }

  public void setConfirmMsg(String titleText, String contentText,
    android.view.View.OnClickListener listener) {
    title.setText(titleText);
    content.setText(contentText);

    // Both buttons share one listener, so it must tell them apart by view id, and neither click
    // dismisses the dialog by itself.
    btnCancel.setOnClickListener(listener);
    btnOk.setOnClickListener(listener);
  }

  /**
   * Changes only the texts and leaves previously set listeners in place.
   */
  public void setNewInfo(String titleText, String contentText) {
    title.setText(titleText);
    content.setText(contentText);
  }
}
