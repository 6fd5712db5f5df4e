/*
 * Tracks one in-progress real-time-priced order and, after repeated background checks, brings
 * OrderDetailsActivity back to the front with a spoken reminder. setOrderId arms tracking,
 * checkShouldBringToFront counts background observations, and cancel disarms tracking. A separate
 * dialog, shown at most once, asks the user to enable auto-start.
 */
package com.peltemex.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.views.dialog.ZAlertDialog;

public class RealTimeEvaluationUtil {

    private static final String SP_KEY_IS_SHOW_DIALOG = "sp_key_is_show_dialog";

    private static final String TAG = "RealTimeEvaluationUtil";
    private static RealTimeEvaluationUtil instance;
    private String orderId;
    private boolean isListening = false;
    private int count = 0;
    private ZAlertDialog zAlertDialog;

    private RealTimeEvaluationUtil() {

    }

    public static RealTimeEvaluationUtil getInstance() {
        if (instance == null) {
            instance = new RealTimeEvaluationUtil();
        }
        return instance;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
        isListening = true;
        count = 0;
    }

    public void checkShouldBringToFront() {
        if (isListening) {
            HLApplication application = HLApplication.getInstance();
            // Because && short-circuits, count rises only on calls made while the app is in the
            // background, and foreground calls do not reset it. The sequence background,
            // foreground, background, background fires on the fourth call. Tracking then stops
            // until setOrderId is called again.
            if (Util.isApplicationBroughtToBackground(application) && ++count >= 3) {
                bringAppToFront(application);
                isListening = false;
                count = 0;
            }
        }
    }

    private void bringAppToFront(Context context) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        // NEW_TASK is needed because the application context starts the activity; the order id
        // travels in extra_order_id.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_order_id", orderId);
        context.startActivity(intent);
        NewTTSContentMannager.NewTTSContentPlayText(2,
                "有正在服务的实时计价订单，请保持客户端在前台运行" , "");
    }

    public void cancel(){
        this.orderId = null;
        isListening = false;
        count = 0;
    }

    public void showAutoStartSettingDialog(Context context) {
        // The flag is saved before the dialog shows, so it appears at most once unless that
        // preference is cleared, even if it is dismissed without confirming.
        boolean isShow = (boolean) SPUtil.get(SP_KEY_IS_SHOW_DIALOG, false);
        if (!isShow) {
            SPUtil.putAndApply(SP_KEY_IS_SHOW_DIALOG, true);
            if (zAlertDialog == null) {
                zAlertDialog = new ZAlertDialog(context);
                zAlertDialog.setCanceledOnTouchOutside(false);
            }
            zAlertDialog.setTitle("提示");
            zAlertDialog.setMsg("为了保证可以正常使用司机端，建议你开启设置中的自启动权限并保持应用常驻");
            zAlertDialog.setConfirmMsg("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileInfoUtils.jumpStartInterface(context);
                    zAlertDialog.dismiss();
                }
            });
            zAlertDialog.show();
        }
    }
}
