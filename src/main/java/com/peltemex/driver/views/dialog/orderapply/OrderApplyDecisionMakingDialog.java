/*
 * Shows a waiting message with a 60-second countdown while a reassignment request is pending; when
 * the countdown's stop callback fires, it posts QueryAutoOrderApplyRefuse for the stored orderId
 * and dismisses. The countdown task is created in init during construction, not when the dialog is
 * shown, so setOrderId has to be called before it ends. There are no buttons and no onStop hook,
 * so the countdown's own callback is the only place the dialog closes itself.
 */
package com.peltemex.driver.views.dialog.orderapply;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.OrderApplyRefusemModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.CountDownTask;
import com.peltemex.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderApplyDecisionMakingDialog extends Dialog {
    private static int defaultStyle = R.style.CommonDialog;
    private TextView orderApplyMsg;
    private TextView orderApplyCountDown;

    private CountDownTask mCountDownTask;
    private final int COUNT_DOWN_SECS = 60;
    private String orderId;

    public OrderApplyDecisionMakingDialog(Context context) {
        this(context, defaultStyle);
    }

    public OrderApplyDecisionMakingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Creating the countdown here ties its lifetime to construction rather than to show, unlike a
     * dialog that restarts it in onStart.
     */
    public void init() {
        setContentView(R.layout.dialog_order_apply_decision_making);
        orderApplyCountDown = getWindow().getDecorView().findViewById(R.id.orderApplyCountDown);
        orderApplyMsg = getWindow().getDecorView().findViewById(R.id.orderApplyMsg);
        startCountDown();
    }

    public void setMsg(String msg) {
        orderApplyMsg.setText(msg);
    }
    public void setOrderId(String  orderId){
        this.orderId= orderId;
    }

    public void startCountDown() {
        // Stopping first ends any earlier task before its reference is replaced.
        stop();
        mCountDownTask = new CountDownTask(COUNT_DOWN_SECS, new CountDownTask.CountDownListener() {
            @Override
            public void onStart(long second) {
                onProgress(second);
            }

            @Override
            public void onProgress(long second) {
                orderApplyCountDown.setText(getContext().getString(R.string.retry_sms_title, second));
            }

            @Override
            public void onStop(boolean isCancel) {
                // Whatever the isCancel flag, the stop callback hides the label, posts the
                // auto-refusal and dismisses.
                orderApplyCountDown.setVisibility(View.GONE);
                AutoOrderApplyRefuse();
                dismiss();
            }
        });
    }

    public void stop() {
        if (mCountDownTask != null) {
            mCountDownTask.stop(true);
        }
    }
    /**
     * A successful response is ignored; only an error surfaces, as a toast carrying the server
     * message.
     */
    public void AutoOrderApplyRefuse() {
        Map<String, String> args = new HashMap<>();
        args.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.QueryAutoOrderApplyRefuse, args, null, new CommonCallback<OrderApplyRefusemModel>() {
            @Override
            public void onSuccess(OrderApplyRefusemModel orderApplyRefusemModel) {
            }

            @Override
            public void onError(int requestCode, Exception ex, String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    public static class Builder {
        private Context context;
        private String result, btnText;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder btnListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder result(String result) {
            this.result = result;
            return this;
        }

        public Builder btnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public OrderApplyDecisionMakingDialog build() {
            // Returns null unless result and btnText are non-empty and a listener is set; result
            // becomes the message text.
            if (TextUtils.isEmpty(result) || TextUtils.isEmpty(btnText) || listener == null) return null;

            final OrderApplyDecisionMakingDialog dialog = new OrderApplyDecisionMakingDialog(context);
            dialog.setMsg(result);
            return dialog;
        }

        public OrderApplyDecisionMakingDialog show() {
            OrderApplyDecisionMakingDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
