/*
 * Presents a push notice received as a PushMsgEvent in the launching intent's "data" extra. The
 * event's type decides whether it is shown in the activity's own dialog layout or in a
 * ZAlertDialog. For the end-service notice, the confirm and cancel buttons report the driver's
 * answer through canService, and the screen closes only when the server returns code 1. For the
 * online reminder, the confirm button just dismisses the dialog and closes the screen. The back
 * key is consumed, and requests carry the per-instance nnid tag that onDestroy cancels.
 */
package com.peltemex.driver.acitivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EndServiceNotifyActivity extends Activity implements View.OnClickListener {
    private TextView tv_alert_title;
    private TextView tv_alert_msg;
    private TextView tv_alert_confirm;
    private TextView tv_alert_cancel;
    /**
     * Combines this instance's hash code with the class name, so each instance tags and cancels
     * only its own requests.
     */
    public String nnid = this.hashCode() + this.getClass().getSimpleName();
    private PushMsgEvent pushMsgEvent;
    private View dialogLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_service_notify);
        tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
        tv_alert_msg = (TextView) findViewById(R.id.tv_alert_msg);
        tv_alert_confirm = (TextView) findViewById(R.id.tv_alert_confirm);
        tv_alert_cancel = (TextView) findViewById(R.id.tv_alert_cancel);

        dialogLayout = findViewById(R.id.dialog_layout);

        Intent intent = getIntent();
        if (intent != null) {
            Serializable extra = intent.getSerializableExtra("data");
            // With no event there is nothing to show, and returning stops onCreate before
            // pushMsgEvent is dereferenced.
            if (extra == null) {
                finish();
                return;
            }
            pushMsgEvent = (PushMsgEvent) extra;
            String type = pushMsgEvent.getType();
            // Any other type leaves the inline layout with empty texts and no button listeners.
            if ("TYPE_GOTO_END_SERVICE_NOTIFY".equals(type)) {
                showCouldServeInTimeMsg(pushMsgEvent);
            } else if ("TYPE_NOTIFY_DRIVER_ONLINE".equals(type)) {
                // The inline layout is hidden because the ZAlertDialog takes its place for this
                // type.
                dialogLayout.setVisibility(View.GONE);
                showRemindOnlineMsg(pushMsgEvent);
            }
        }

    }

    private void showRemindOnlineMsg(PushMsgEvent pushMsgEvent) {

        final ZAlertDialog dialog = new ZAlertDialog(this);

        dialog.setTitle(pushMsgEvent.getTitle());
        dialog.setMsg(pushMsgEvent.getDescription());
        dialog.setConfirmMsg("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes.
                dialog.dismiss();
                EndServiceNotifyActivity.this.finish();
            }
        });
        dialog.show();
    }

    private void showCouldServeInTimeMsg(PushMsgEvent pushMsgEvent) {
        tv_alert_title.setText(pushMsgEvent.getTitle());
        tv_alert_msg.setText(pushMsgEvent.getDescription());
        // Listeners are attached only here, so canService can only run after pushMsgEvent has been
        // set for an end-service notice.
        tv_alert_cancel.setOnClickListener(this);
        tv_alert_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel reports status 2 (cannot serve) and confirm reports status 1 (can serve).
        if (v == tv_alert_cancel) {
            canService(2);
        } else if (v == tv_alert_confirm) {
            canService(1);
        }

    }

    private void canService(int status) {
        Map<String, String> map = new HashMap<>();
        map.put("pushid", pushMsgEvent.getPushId());
        // A status of -1 would leave the field out, but both callers here pass 1 or 2.
        if (status != -1) {
            map.put("status", String.valueOf(status)); //1是可以 2是不可以
        }
        map.put("platformtype", pushMsgEvent.getPushtype());

        NetUtils.getInstance().post(CarAPI.GOTO_END_SERVICE_NOTIFY, map, nnid, new CommonCallback<CommonBean>(true, this) {
            @Override
            public void onSuccess(CommonBean model) {
                if (model == null) {
                    return;
                }
                // Only code 1 closes the screen. Any other code shows the server message or a
                // generic failure text, and the driver can answer again.
                if (model.getCode() == 1) {
                    finish();
                } else {
                    String msg = model.getMsg();
                    ToastUtil.showShort(TextUtils.isEmpty(msg) ? "请求失败" : msg);
                }
            }

            @Override
            public void onError(int code, Exception ex, String msg) {
                // Errors with an empty message are not shown to the driver.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showShort(msg);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the notice cannot be dismissed without
        // an answer. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

}
