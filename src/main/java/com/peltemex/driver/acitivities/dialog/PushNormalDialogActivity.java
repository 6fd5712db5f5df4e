/*
 * Shows a dialog-styled screen for a general push message. initData reads the PushMsgEvent from
 * the pushObject extra and shows the detail text from its JSON. It always adds a confirm button,
 * and adds a cancel button only when showCancelBtn is 1. Either button runs onClick, which sends a
 * confirm request when needConfirm is 1 and closes the dialog at once. When strongly is 1, outside
 * touches and the back key do not close it.
 */
package com.peltemex.driver.acitivities.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.R;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息确认弹出框
 */

public class PushNormalDialogActivity extends Activity implements View.OnClickListener {

    public static final String PUSHOBJECT = "pushObject";
    private PushMsgEvent pushMsg;
    private JSONObject jsonObject;
    /**
     * Tag cancelled in onDestroy. The confirm request in onClick uses a different tag.
     */
    private int nnid = hashCode();

    private TextView tv_alert_title, tv_alert_msg, tv_alert_confirm, tv_alert_cancel;
    private View divier_title;
    private View divier_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_normal_dialog);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        initView();
        initData();
    }

    private void initView() {
        divier_title = findViewById(R.id.divier_title);
        divier_btn = findViewById(R.id.divier_btn);
        tv_alert_title = (TextView) findViewById(R.id.tv_alert_title);
        tv_alert_msg = (TextView) findViewById(R.id.tv_alert_msg);
        tv_alert_confirm = (TextView) findViewById(R.id.tv_alert_confirm);
        tv_alert_cancel = (TextView) findViewById(R.id.tv_alert_cancel);
    }

    private void initData() {
        pushMsg = (PushMsgEvent) getIntent().getSerializableExtra(PUSHOBJECT);
        // Any field may be absent. getString then returns null, which setMsg treats as empty,
        // leaving the message hidden. getIntValue returns 0, which turns each optional behavior
        // off.
        jsonObject = JSONObject.parseObject(pushMsg.getDataJson());
        setMsg(jsonObject.getString("detail"));
        setConfirmMsg("确定", this);
        // Cancel is optional here. setCancelMsg also shows the divider between the two buttons.
        if (jsonObject.getIntValue("showCancelBtn") == 1) {
            setCancelMsg("取消", this);
        }
        if (jsonObject.getIntValue("strongly") == 1) {
            setFinishOnTouchOutside(false);
        }
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_alert_title.setVisibility(View.VISIBLE);
            divier_title.setVisibility(View.VISIBLE);
            tv_alert_title.setText(title);
        }
    }

    /**
     * 设置内容
     *
     * @param msg
     */
    public void setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tv_alert_msg.setVisibility(View.VISIBLE);
            tv_alert_msg.setText(msg);
        }
    }


    /**
     * 设置确定按钮显示内容及点击监听事件
     *
     * @param msg
     * @param onClickListener
     */
    public void setConfirmMsg(String msg, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(msg)) {
            tv_alert_confirm.setVisibility(View.VISIBLE);
            tv_alert_confirm.setText(msg);
            tv_alert_confirm.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置取消按钮显示内容及点击监听事件
     *
     * @param msg
     * @param onClickListener
     */
    public void setCancelMsg(String msg, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(msg)) {
            divier_btn.setVisibility(View.VISIBLE);
            tv_alert_cancel.setVisibility(View.VISIBLE);
            tv_alert_cancel.setText(msg);
            tv_alert_cancel.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    @Override
    public void onClick(View v) {
        // The request is sent and finish runs at once, without waiting for the response. Both
        // callbacks are empty, so success and failure look the same to the driver.
        if (jsonObject.getIntValue("needConfirm") == 1) {
            Map<String, String> parmas = new HashMap<>();
            parmas.put("pushId", pushMsg.getPushId());
            // The tag is the params map's identity hash, not nnid, so cancelTag(nnid) in onDestroy
            // does not match this request, and the request can complete after the dialog has
            // closed.
            NetUtils.getInstance().post(CarAPI.PUSH_SERVICE_CONFIRM, parmas, System.identityHashCode(parmas), new CommonCallback<CommonBean>() {
                @Override
                public void onSuccess(CommonBean commonBean) {

                }

                @Override
                public void onError(int code, Exception e, String info) {

                }
            });
        }
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only for strongly messages. Every other key, and back for other
        // messages, goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && jsonObject.getIntValue("strongly") == 1) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
