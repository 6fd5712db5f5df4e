/*
 * Shows a bottom sheet of three tappable rows from photo_graph_dialog and routes their clicks to
 * one caller-supplied listener. init() stretches the window to full width at the bottom and turns
 * off cancelling. It then inflates the layout into the decor view and finds the rows.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;

public class PhotoGraphDialog extends Dialog {
  private static int defaultStyle = R.style.BottomDialog;

  private LinearLayout select_phone_album_ll; // 选择手机相册
  private LinearLayout photo_graph_ll; // 拍摄
  private LinearLayout select_phone_album_cancal_ll; // 取消
  private TextView photo_graph;
  private TextView select_phone_album;
  private TextView select_phone_album_cancal;

  public PhotoGraphDialog(Context context) {
    this(context, defaultStyle);
  }

  public PhotoGraphDialog(Context context, int theme) {
    super(context, theme);
    init();
  }

  private void init() {
    Window window = getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.gravity = Gravity.BOTTOM;
    window.setAttributes(lp);
    // Back presses and outside touches are both ignored, so the dialog closes only when code calls
    // dismiss(), for example from the listener passed to initListener.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    View view = setView(R.layout.photo_graph_dialog);
    photo_graph = (TextView) view.findViewById(R.id.photo_graph);
    select_phone_album = (TextView) view.findViewById(R.id.select_phone_album);
    select_phone_album_cancal = (TextView) view.findViewById(R.id.select_phone_album_cancal);
    photo_graph_ll = (LinearLayout) view.findViewById(R.id.photo_graph_ll);
    select_phone_album_ll = (LinearLayout) view.findViewById(R.id.select_phone_album_ll);
    select_phone_album_cancal_ll = (LinearLayout) view.findViewById(R.id.select_phone_album_cancal_ll);
  }

  /**
   * 设置监听事件
   */
  public void initListener(View.OnClickListener listener) {
    // One listener handles all three rows, so it must branch on the row's id; until this is called
    // the rows do nothing.
    photo_graph_ll.setOnClickListener(listener);
    select_phone_album_ll.setOnClickListener(listener);
    select_phone_album_cancal_ll.setOnClickListener(listener);
  }

  private View setView(int layoutId) {
    // Inflating with a parent attaches the layout to the decor view and returns that parent, so
    // lookups on the result search the whole window; setContentView is not used.
    return getLayoutInflater().inflate(layoutId,
      (ViewGroup) getWindow().getDecorView());
  }
}
