package com.peltemex.driver.utils;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers.
 */
public class ViewUtil {

    /**
     * The trimmed text of a text view, "" when it has none.
     */
    public static String getTextViewText(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /**
     * Shows the text, or hides the view (GONE) when the text is empty.
     */
    public static void setTextWithVisibility(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Dismisses a showing dialog, ignoring the error thrown when its window is already gone.
     */
    public static void safeDismiss(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            LogUtil.e("ViewUtil", "safeDismiss", e);
        }
    }
}
