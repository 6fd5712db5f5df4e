/*
 * Shows at most one push-order alert dialog at a time through a lazily created shared instance.
 * show dismisses any dialog still visible before building a new one from the push event, which
 * supplies the service time and start position. Both dialog buttons report the push as seen by
 * posting its pushId to the server, and the response is ignored.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushOrderEvent;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.views.dialog.CarDialog;

import java.util.HashMap;
import java.util.Map;

public class SysDialogManager {
    private static SysDialogManager _INSTANCE;
    private final String TAG = "SysDialogManager";

    public SysDialogManager() {
    }

    /**
     * Double-checked lazy creation under the class lock, so the first callers share one instance.
     */
    public static final SysDialogManager getInstantce() {
        if (_INSTANCE == null) {
            synchronized (SysDialogManager.class) {
                if (_INSTANCE == null)
                    _INSTANCE = new SysDialogManager();
            }
        }

        return _INSTANCE;
    }


    private CarDialog mCarDialog = null;

    /**
     * Synchronized with isShowing, so the dismiss of the old dialog and the swap to the new one
     * happen together. An exception while building or showing is printed and swallowed, and
     * mCarDialog may then point to the failed dialog.
     */
    public synchronized void show(Context context, PushOrderEvent pushEvent, String pushId) {
        if (isShowing()) {
            mCarDialog.dismiss();
        }
        try {
            mCarDialog = createDialog(context, pushEvent, pushId);
            mCarDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public synchronized boolean isShowing() {
        return mCarDialog != null && mCarDialog.isShowing();
    }


    private CarDialog createDialog(Context context, PushOrderEvent pushEvent, final String pushId) {
        CarDialog carDialog = new CarDialog(context);
        // Both buttons do the same thing: an empty or null pushId skips the confirm post.
        carDialog.setPostiveClickListener(context.getString(R.string.make_sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(pushId))
                    PushServiceConfirm(pushId);
            }
        });
        carDialog.setNegativeClickListener(context.getString(R.string.i_am_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "@@@");
                if (!TextUtils.isEmpty(pushId))
                    PushServiceConfirm(pushId);
            }
        });
        // The system-alert window type lets the dialog appear without an activity window.
        carDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Back and outside taps do not close it; only the buttons do.
        carDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_order_alert, null);

        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        txtDate.setText(pushEvent.getServiceTime());

        TextView txtStartLoc = (TextView) view.findViewById(R.id.txtStartLoc);
        txtStartLoc.setText(pushEvent.getStartPosition());

        carDialog.setView(view);

        carDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.d(TAG, "###");
            }
        });

        return carDialog;
    }


    public void PushServiceConfirm(String pushId) {
        Map<String, String> map = new HashMap<>();
        map.put("pushId", pushId);
        // Posts the pushId tagged with TAG. Both callbacks are empty, so success and failure have
        // no visible effect.
        NetUtils.getInstance().post(CarAPI.PUSH_SERVICE_CONFIRM, map, TAG, new CommonCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean bean) {

            }

            @Override
            public void onError(int errCode, Exception ex, String errMsg) {

            }
        });
    }
}
