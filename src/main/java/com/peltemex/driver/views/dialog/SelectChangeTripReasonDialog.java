/*
 * Asks the user to choose between two reasons for changing a trip, a change of destination or an
 * added point, shown as two mutually exclusive check boxes. Tapping a row selects it; cancel
 * reports -1 and ok reports the chosen REASON_ constant to the OnReasonSelectedListener.
 * selectedReason holds the pending choice, with -1 meaning none, and showDialog clears it before
 * each display. A listener must be set before either button is pressed, or the click throws.
 */
package com.peltemex.driver.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.ToastUtil;

public class SelectChangeTripReasonDialog extends Dialog implements View.OnClickListener {

    /**
     * Values passed to onReasonSelected; cancel passes -1 instead.
     */
    public static final int REASON_CHANGE_DEST = 1;
    public static final int REASON_ADD_POINT = 2;

    private Context context;
    private View changeDestMenu;
    private View addPointMenu;

    private TextView cancelBtn;
    private TextView okBtn;

    private CheckBox changeDestBox;
    private CheckBox addPointBox;

    private OnReasonSelectedListener onReasonSelectedListener;

    private int selectedReason = -1;

    public SelectChangeTripReasonDialog(Context context) {
        super(context, R.style.CommonDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Content is set in the constructor, so the views exist and showDialog can be called right
        // away.
        setContentView(R.layout.select_change_trip_reason_dialog_layout);
        changeDestMenu = findViewById(R.id.reason_change_dest_item);
        addPointMenu = findViewById(R.id.reason_add_point_item);

        cancelBtn = (TextView) findViewById(R.id.dialog_change_trip_reason_btn_cancel);
        okBtn = (TextView) findViewById(R.id.dialog_change_trip_reason_btn_ok);

        changeDestBox = (CheckBox) findViewById(R.id.cb_change_dest);
        addPointBox = (CheckBox) findViewById(R.id.cb_add_point);

        changeDestMenu.setOnClickListener(this);
        addPointMenu.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // Because the dialog is not cancelable, the back key does not close it; only the cancel
        // and ok views do.
        setCancelable(false);
    }

    /**
     * Checks the box of the tapped row, unchecks the other and records the matching reason; any
     * other id changes nothing.
     */
    private void setChecked(int id) {
        switch (id) {
            case R.id.reason_change_dest_item:
                changeDestBox.setChecked(true);
                addPointBox.setChecked(false);
                selectedReason = REASON_CHANGE_DEST;
                break;
            case R.id.reason_add_point_item:
                changeDestBox.setChecked(false);
                addPointBox.setChecked(true);
                selectedReason = REASON_ADD_POINT;
                break;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.reason_change_dest_item:
            case R.id.reason_add_point_item:
                setChecked(id);
                break;
            case R.id.dialog_change_trip_reason_btn_cancel:
                // The dialog is dismissed before the listener is checked, so it closes even when a
                // missing listener makes this throw.
                dismiss();
                if (onReasonSelectedListener != null) {
                    onReasonSelectedListener.onReasonSelected(-1);
                } else {
                    throw new IllegalArgumentException("onReasonSelectedListener should not be null");
                }
                break;
            case R.id.dialog_change_trip_reason_btn_ok:
                // Without a selection the dialog stays open and only shows a toast; with one, the
                // listener runs before the dialog is dismissed.
                if (selectedReason != -1) {
                    if (onReasonSelectedListener != null) {
                        onReasonSelectedListener.onReasonSelected(selectedReason);
                        dismiss();
                    } else {
                        throw new IllegalArgumentException("onReasonSelectedListener should not be null");
                    }
                } else {
                    ToastUtil.showShort("请选择变更行程的原因");
                }
                break;
        }
    }

    public void setOnReasonSelectedListener(SelectChangeTripReasonDialog.OnReasonSelectedListener onReasonSelectedListener) {
        this.onReasonSelectedListener = onReasonSelectedListener;
    }

    /**
     * Resets the selection and both boxes so a reused dialog starts empty; calling show() directly
     * would keep the previous choice.
     */
    public void showDialog() {
        selectedReason = -1;
        changeDestBox.setChecked(false);
        addPointBox.setChecked(false);
        show();
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(int reason);
    }

}
