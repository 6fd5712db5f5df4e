/*
 * A confirm dialog whose title, message, button labels, listeners and optional custom view are
 * stored by setters and only applied when onCreate runs, so they have to be set before the dialog
 * is first shown. Each visible button wraps the caller's listener and then dismisses the dialog,
 * and the button container is hidden when neither listener is set. A custom view takes the
 * message's place, and if it holds an EditText the OK button stays disabled until that field has
 * non-blank text.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltemex.driver.R;

public class CarDialog extends Dialog {
    /**
     * Kept as a field because the text watcher installed by hadEditTextChild toggles its enabled
     * state after onCreate has returned.
     */
    private TextView mBtOk;
    private View.OnClickListener mPostiveClickListener = null;
    private View.OnClickListener mNegativeClickListener = null;
    private CharSequence mTitle, mMessage, mOKTitle, mCancelTitle;
    /**
     * Stays 0, which is Gravity.NO_GRAVITY, unless setMessage was called; the one-argument
     * setMessage uses CENTER.
     */
    private int mMsgGravity;
    private View customView;

    public CarDialog(Context context) {
        super(context);
    }

    public CarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_dialog);

        FrameLayout customPanel = (FrameLayout) getWindow().findViewById(R.id.customPanel);

        mBtOk = (TextView) getWindow().findViewById(R.id.btOk);

        TextView mBtnNegative = (TextView) getWindow().findViewById(R.id.btCancel);

        View view = findViewById(R.id.llContainer);
        TextView mTvTitle = (TextView) getWindow().findViewById(R.id.tvTitle);
        // A null or empty title hides both the title view and its divider so no blank strip
        // remains; the divider lookup is null-checked so a layout without that id is tolerated.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        } else {
            mTvTitle.setVisibility(View.GONE);
            View tvSplit = getWindow().findViewById(R.id.predefine_divider2);
            if (tvSplit != null) {
                tvSplit.setVisibility(View.GONE);
            }
        }

        TextView mTvMessage = (TextView) getWindow().findViewById(R.id.tvMessage);
        if (mMessage != null) {
            mTvMessage.setText(mMessage);
        }
        mTvMessage.setGravity(mMsgGravity);

        if (mOKTitle != null) {
            mBtOk.setText(mOKTitle);
        }

        if (mCancelTitle != null) {
            mBtnNegative.setText(mCancelTitle);
        }

        // With no listener at all, the container found as llContainer is hidden, leaving a dialog
        // without buttons.
        if ((mPostiveClickListener == null) && (mNegativeClickListener == null)) {
            view.setVisibility(View.GONE);
        } else {
            if (mPostiveClickListener != null) {
                mBtOk.setVisibility(View.VISIBLE);
                mBtOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checked at click time because the field may have been set to null
                        // after this wrapper was attached.
                        if (mPostiveClickListener != null) {
                            mPostiveClickListener.onClick(v);
                        }

                        // Dismissal follows the callback, so the dialog closes after every
                        // positive click.
                        dismiss();
                    }
                });
            } else {
                mBtOk.setVisibility(View.GONE);
            }

            if (mNegativeClickListener != null) {
                mBtnNegative.setVisibility(View.VISIBLE);

                mBtnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mNegativeClickListener != null) {
                            mNegativeClickListener.onClick(v);
                        }

                        dismiss();
                    }
                });
            } else {
                mBtnNegative.setVisibility(View.GONE);
            }
        }


        if (customView != null) {
            mTvMessage.setVisibility(View.GONE);
            // OK starts disabled and is re-enabled by the watcher attached during this search once
            // the field holds non-blank text; a custom view without an EditText leaves OK enabled.
            if (hadEditTextChild(customView)) {
                mBtOk.setEnabled(false);
            }
            FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layParams.gravity = Gravity.CENTER;
            // A View can have only one parent and addView throws IllegalStateException otherwise,
            // so the old parent is emptied first, which also removes that parent's other children.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeAllViews();
            }
            customPanel.addView(customView, layParams);
        }
        // Drops the window's default background so only the inflated layout draws.
        getWindow().getDecorView().setBackgroundDrawable(null);
    }

    public void setPostiveClickListener(View.OnClickListener listener) {
        mPostiveClickListener = listener;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        mNegativeClickListener = listener;
    }

    /**
     * A null title keeps the label the layout defines.
     */
    public void setPostiveClickListener(CharSequence title, View.OnClickListener listener) {
        mOKTitle = title;
        mPostiveClickListener = listener;
    }

    public void setNegativeClickListener(CharSequence title, View.OnClickListener listener) {
        mCancelTitle = title;
        mNegativeClickListener = listener;
    }

    public void setView(View custom) {
        customView = custom;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setMessage(CharSequence message) {
        setMessage(message, Gravity.CENTER);
    }

    public void setMessage(CharSequence message, int gravity) {
        this.mMessage = message;
        this.mMsgGravity = gravity;
    }

    /**
     * Depth-first search of v for an EditText. The first one found gets a TextWatcher tying OK's
     * enabled state to its trimmed text, and the search stops there, so later EditTexts are not
     * watched. For example, a LinearLayout holding a TextView then an EditText returns false for
     * the TextView, then watches the EditText and returns true. Each call adds another watcher.
     */
    public boolean hadEditTextChild(View v) {
        if (v instanceof EditText) {
            final EditText editText = (EditText) v;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimming means input of only spaces counts as empty and keeps OK disabled.
                    String yhq = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(yhq)) {
                        mBtOk.setEnabled(true);
                    } else {
                        mBtOk.setEnabled(false);
                    }
                }
            });
            return true;
        } else if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (hadEditTextChild(viewGroup.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
