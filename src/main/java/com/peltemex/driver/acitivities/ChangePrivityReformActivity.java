/*
 * Collects a free-text reason for handing an order back or reassigning it, then drives one of two
 * flows chosen by the changeType extra. For type 1 it asks the server for a prompt text and reward
 * and penalty prices, shows them in a warning dialog, and on confirm forwards everything to
 * ActivityOrderAppointDriverApply. For type 2 it asks for confirmation, then posts the change
 * request as JSON and shows the server's message in a result dialog whose confirm button returns
 * to HomeActivity. The activity is the click listener for its own commit button and for the
 * buttons of all three dialogs, so onClick branches on the clicked view id. The commit button is
 * disabled while a request or dialog is pending, and changgeback re-enables it.
 */
package com.peltemex.driver.acitivities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.models.ApplyChangeModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.OrderApplyChangeRespModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonBean;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.utils.Util;
import com.peltemex.driver.views.dialog.ZAlertDialog;
import com.peltemex.driver.views.dialog.ZResultDialog;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyWarmPromptDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangePrivityReformActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final String TAG = ChangePrivityReformActivity.class.getSimpleName();
    private EditText et;
    private String orderid;
    private Button bt_commit;
    /**
     * Reason code from the OtherReasons extra; it picks the title and is sent as applyType in both
     * requests.
     */
    private String applyReasonCode;
    /**
     * Stays 0 when the extra is absent, in which case commit passes the checks but starts neither
     * flow.
     */
    private int changeType;
    private ZAlertDialog confirmDialog;
    private ZResultDialog resultDialog; // 改派提示窗
    private TextView order_char_num;
    private OrderApplyWarmPromptDialog orderApplyWarmPromptDialog;
    /**
     * Counter base only: the text watcher shows this minus the current length.
     */
    private int maxlenth = 100;
    private OrderDetailModel orderDetailModel;
    private String rewardPrice;
    /**
     * Set only from the type 1 query response and only read when forwarding to the next screen.
     */
    private String punishPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_reform);
        // Intent data must be read before initView, because the title is chosen from
        // applyReasonCode.
        initIntentData(getIntent());
        initView();
        initDialog();
    }

    private void initIntentData(Intent intent) {
        if (intent.hasExtra("OtherReasons")) {
            applyReasonCode = intent.getStringExtra("OtherReasons");
            LogUtil.e(TAG, applyReasonCode);
        }
        if (intent.hasExtra("Orderid")) {
            orderid = intent.getStringExtra("Orderid");
            LogUtil.e(TAG, orderid);
        }
        if (intent.hasExtra("changeType")) {
            // The extra is a string and must parse as a decimal integer, or parseInt throws and
            // onCreate fails.
            changeType = Integer.parseInt(intent.getStringExtra("changeType"));
        }
        if (intent.hasExtra("orderDetailModel")) {
            // Reads from getIntent(), which is the same intent onCreate passed in.
            orderDetailModel = (OrderDetailModel) getIntent().getSerializableExtra("orderDetailModel");
        }
        if (intent.hasExtra("rewardPrice")) {
            rewardPrice = intent.getStringExtra("rewardPrice");
        }
    }

    public void initView() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        et = (EditText) findViewById(R.id.private_order_feedback);
        order_char_num = (TextView) findViewById(R.id.order_char_num);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        // Each known code sets a fixed title; a missing or unknown code leaves the layout's title.
        if (!TextUtils.isEmpty(applyReasonCode)) {
            if (applyReasonCode.equals("104")) {
                txt_title.setText("航班延误");
            } else if (applyReasonCode.equals("198")) {
                txt_title.setText("个人原因");
            } else if (applyReasonCode.equals("199")) {
                txt_title.setText("其他原因");
            } else if (applyReasonCode.equals("102")) {
                txt_title.setText("其他平台订单冲突");
            }
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With 30 characters typed the counter shows 100 - 30 = 70.
                String strNum = et.getText().toString();
                int count = maxlenth - strNum.length();
                order_char_num.setText(count + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            if (TextUtils.isEmpty(et.getText().toString())) {
                ToastUtil.showShort("请填写改派的原因");
            } else {
                if (TextUtils.isEmpty(orderid)) {
                    ToastUtil.showShort("订单号参数错误");
                } else {
                    // Empty text and a missing order id are both rejected before either flow
                    // starts.
                    if (changeType == 1) {
                        // 判断是否需要显示界面
                        QueryOrderApplyChangeResp(orderid, changeType);
                        // The button stays disabled until a query callback calls changgeback.
                        bt_commit.setEnabled(false);
                        bt_commit.setBackgroundColor(Color.GRAY);
                    } else if (changeType == 2) {
                        confirmDialog.show();
                        // Re-enabled only by the dialog's cancel button or a failed upload; after
                        // a successful upload it stays disabled.
                        bt_commit.setEnabled(false);
                        bt_commit.setBackgroundColor(Color.GRAY);
                    }
                }
            }
        } else if (v.getId() == R.id.tv_alert_cancel) {
            // 取消
            if (confirmDialog != null && confirmDialog.isShowing()) {
                // Only acts while the dialog is showing, so the button is not re-enabled by a
                // stale click.
                confirmDialog.cancel();
                changgeback();
            }

        } else if (v.getId() == R.id.tv_alert_confirm) {
            // 确定
            String ApplyReason = et.getText().toString();
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.cancel();
            }
            // applyReasonCode is sent as the numeric applyType, so it must hold a number such as
            // "104". This screen sends no conflicting orders and no attachments.
            if (changeType == 2) {
                UploadInfo(orderid, Integer.parseInt(applyReasonCode), null, null, ApplyReason);
            }
        } else if (v.getId() == R.id.tv_result_confirm) {
            // 跳转主页
            Intent homeIntent = new Intent(ChangePrivityReformActivity.this, HomeActivity.class);
            homeIntent.putExtra("isChange", "asfas");
            // The result dialog cannot be dismissed by back or an outside touch, so this confirm
            // is how the user leaves it.
            startActivity(homeIntent);
        } else if (v.getId() == R.id.tvOrderApplyWarmConfirm) {
            // 跳转改派申请界面
            String ApplyReason = et.getText().toString();
            // Passes the typed reason together with the prices filled in by
            // QueryOrderApplyChangeResp.
            Intent newintent = new Intent(ChangePrivityReformActivity.this, ActivityOrderAppointDriverApply.class);
            newintent.putExtra("Orderid", orderid);
            newintent.putExtra("changeType", String.valueOf(changeType));
            newintent.putExtra("orderDetailModel", orderDetailModel);
            newintent.putExtra("OtherReasons", applyReasonCode);
            newintent.putExtra("ApplyReason", ApplyReason);
            newintent.putExtra("rewardPrice", rewardPrice);
            newintent.putExtra("punishPrice", punishPrice);
            startActivity(newintent);
            // Dismissed after startActivity so the prompt is gone if the user comes back.
            orderApplyWarmPromptDialog.dismiss();
        }
    }

    /**
     * Every dialog gets this activity as its button listener, which is why onClick checks dialog
     * view ids.
     */
    private void initDialog() {
        confirmDialog = new ZAlertDialog(this);
        confirmDialog.setMsg(getResources().getString(R.string.changeOrder_hint));
        confirmDialog.setConfirmMsg(getResources().getString(R.string.changeOrder_ok), this);
        confirmDialog.setCancelMsg(getResources().getString(R.string.changeOrder_cancel), this);

        resultDialog = new ZResultDialog(this);
        resultDialog.setConfirmMsg("确认", this);
        // Neither back nor an outside touch closes it, which keeps the user on the result until
        // they confirm.
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);

        orderApplyWarmPromptDialog = new OrderApplyWarmPromptDialog(this);
        orderApplyWarmPromptDialog.setCancelable(false);
        orderApplyWarmPromptDialog.setCanceledOnTouchOutside(false);
        orderApplyWarmPromptDialog.setConfirmMsg(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running under this activity's tag, so its callbacks do not act
        // on this finished screen.
        OkHttpUtils.getInstance().cancelTag(TAG);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.cancel();
        }
        if (orderApplyWarmPromptDialog != null && orderApplyWarmPromptDialog.isShowing()) {
            orderApplyWarmPromptDialog.dismiss();
        }
        // Wrapped in try/catch so a failure there cannot interrupt teardown.
        try {
            Util.fixInputMethodManagerLeak(HLApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the type 2 confirm path calls this, passing null for both lists.
     */
    public void UploadInfo(String orderId, int applyType, List<String> conflictOrderIds, ArrayList<String> attachmentUrls, String applyReason) {
        Gson gson = new Gson();
        ApplyChangeModel applyChangeModel = new ApplyChangeModel();
        applyChangeModel.setOrderId(orderId);
        applyChangeModel.setApplyType(applyType);
        applyChangeModel.setConflictOrderIds(conflictOrderIds);
        applyChangeModel.setAttachmentUrls(attachmentUrls);
        applyChangeModel.setApplyReason(applyReason);

        // The model is serialised with Gson and posted as a JSON body, tagged with TAG so
        // onDestroy can cancel it.
        NetUtils.getInstance().postJson(CarAPI.APPLY_CHANGE, gson.toJson(applyChangeModel), TAG, new CommonCallback<CommonBean>() {
            @Override
            public void onSuccess(CommonBean response) {
                // On success an event is broadcast on the default EventBus before the message is
                // shown in both a toast and the result dialog.
                EventBus.getDefault().post(new HlEventMsg<Object>("event_auto_grab_order"));
                ToastUtil.showShort(response.getMsg());
                resultDialog.setMsg(response.getMsg());
                resultDialog.show();
            }

            @Override
            public void onError(int errCode, Exception error, String msg) {
                ToastUtil.showShort(msg);
                // A failed upload re-enables commit so the user can retry.
                changgeback();
            }
        });
    }

    public void changgeback() {
        if (bt_commit != null) {
            bt_commit.setEnabled(true);
            bt_commit.setBackgroundResource(R.drawable.btn_positive_selector_no_corner);
        }
    }

    // 判断是否弹出提示框
    public void QueryOrderApplyChangeResp(String orderId, int changeType) {
        // The parameters are sent as a form map, and applyType is String.valueOf(applyReasonCode),
        // which is "null" when no code was passed.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("changeType", String.valueOf(changeType));
        params.put("applyType", String.valueOf(applyReasonCode));

        NetUtils.getInstance().post(CarAPI.OrderApplyChangeResp, params, TAG, new CommonCallback<OrderApplyChangeRespModel>(true, this) {
            @Override
            public void onSuccess(OrderApplyChangeRespModel response) {
                // With no data the warning dialog is skipped, and the button is still re-enabled
                // below.
                if (response != null && response.getData() != null) {
                    rewardPrice = response.getData().getRewardPrice();
                    punishPrice = response.getData().getPunishPrice();
                    orderApplyWarmPromptDialog.setMsg(response.getData().getDesc());
                    orderApplyWarmPromptDialog.show();
                }
                // The button is re-enabled on success as well, so a second tap while the prompt is
                // open can send the query again.
                changgeback();
            }

            @Override
            public void onError(int errCode, Exception error, String msg) {
                changgeback();
                ToastUtil.showShort(msg);
            }
        });
    }

}
