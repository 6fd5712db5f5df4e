/*
 * Runs the reassignment request flow for one order, from a count check through a choice dialog to
 * the change page. QueryOrderApplyCounts asks the server how many requests were made and then
 * shows either the type-choice dialog or the result dialog. Both dialogs send their clicks to
 * onClick, which picks a path by view id. The driver path first checks permission through
 * queryApplyPermit and enterNextPage. The system path checks the order model's canApplyReassign
 * flag. Both paths open OrderChangeItemActivity with the same four extras. Every request is tagged
 * with nnid, so Cancel can drop the ones still pending.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.OrderChangeItemActivity;
import com.peltemex.driver.models.OrderApplyCountsModel;
import com.peltemex.driver.models.OrderApplyPermitModel;
import com.peltemex.driver.models.OrderDetailModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyDialog;
import com.peltemex.driver.views.dialog.orderapply.OrderApplyTypeDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderApplyManager implements View.OnClickListener {

    /**
     * Per-instance request tag made of the hash code followed by the class name, for example
     * "12345OrderApplyManager". Both network calls use it, and Cancel passes it to cancelTag.
     */
    public String nnid = hashCode() + getClass().getSimpleName();

    private Context context;
    private OrderDetailModel orderDetailModel;

    private int changeResp;
    private boolean ApplyChangeResp;                        //申请改派返回结果,是否申请成功 true 成功  false 失败(提示原因)
    private int changeType;                                 //1:司机发起改派 2:后台改派
    private String orderId;
    private String rewardPrice;

    private static final int STATUS_NO = 0;
    private static final int STATUS_OK = 1;

    private OrderApplyDialog orderApplyDialog;                              //申请改派返回结果，提示框 1: 申请改派次数大于3次 确定
    private OrderApplyTypeDialog orderApplyTypeDialog;                        //申请改派类型选择，1: 选择订单申请改派 2: 选择后台申请改派提示框

    /**
     * Both dialogs are built once here, with this manager as their listener, so all later button
     * clicks reach onClick.
     */
    public OrderApplyManager(Context context, String orderId, OrderDetailModel orderDetailModel) {
        this.context = context;
        this.orderId = orderId;
        this.orderDetailModel = orderDetailModel;

        orderApplyDialog = new OrderApplyDialog(this.context);
        orderApplyDialog.setConfirmListener(this);

        orderApplyTypeDialog = new OrderApplyTypeDialog(this.context);
        orderApplyTypeDialog.setClose(this);
        orderApplyTypeDialog.setOnClickListener(this);
    }

    /**
     * 查询申请改派次数
     */
    public void QueryOrderApplyCounts() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Posts the orderId tagged with nnid. A null model or null data shows nothing at all.
        NetUtils.getInstance().post(CarAPI.OrderoApplyCounts, params, nnid, new CommonCallback<OrderApplyCountsModel>(true, context) {

            @Override
            public void onSuccess(OrderApplyCountsModel model) {
                if (model != null && model.getData() != null) {
                    // Fewer than 3 requests opens the type-choice dialog. At 3 or more, the
                    // server's desc is shown in the result dialog, but only if desc is non-empty.
                    // For example, counts 2 shows the choice dialog, while counts 3 with an empty
                    // desc shows nothing.
                    if (model.getData().getCounts() < 3) {//加载自定义弹框
                        ApplyChangeResp = false;// 司机申请改派，默认不成功
                        orderApplyTypeDialog.show();
                    } else if (model.getData().getCounts() >= 3) {
                        ApplyChangeResp = false;
                        if (!TextUtils.isEmpty(model.getData().getDesc())) {
                            orderApplyDialog.setMsg(model.getData().getDesc());
                            orderApplyDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode, Exception ex, String errMsg) {
                ToastUtil.showShort(errMsg);
            }
        });
    }

    /**
     * Closes whichever dialogs are visible, then cancels the pending requests tagged with nnid, so
     * their callbacks do not reopen dialogs afterwards.
     */
    public void Cancel() {

        if (orderApplyDialog != null && orderApplyDialog.isShowing()) {
            orderApplyDialog.dismiss();
        }

        if (orderApplyTypeDialog != null && orderApplyTypeDialog.isShowing()) {
            orderApplyTypeDialog.dismiss();
        }

        OkHttpUtils.getInstance().cancelTag(nnid);
    }

    @Override
    public void onClick(View v) {
        //申请改派返回结果弹框，确定点击
        if (v.getId() == R.id.tv_result_confirm) {
            // When the flag is false, confirm only closes the dialog. When it is true, confirm
            // opens the change page using the changeType set earlier.
            if (!ApplyChangeResp) {//申请改派不成功
                orderApplyDialog.dismiss();
            } else {
                Intent intent = new Intent(context, OrderChangeItemActivity.class);
                intent.putExtra("extra_order_id", orderId);
                intent.putExtra("changeType", String.valueOf(changeType));
                intent.putExtra("orderDetailModel", orderDetailModel);
                intent.putExtra("rewardPrice", rewardPrice);
                context.startActivity(intent);
                orderApplyDialog.dismiss();
            }
            //申请改派类型选择弹框，司机申请点击操作
        } else if (v.getId() == R.id.gotoDriverOrderApplyLl) {
            // The driver choice does not open the page directly; it waits for the permit check in
            // queryApplyPermit.
            queryApplyPermit();
            //申请改派类型选择弹框，后台申请点击操作
        } else if (v.getId() == R.id.gotoSystemOrderApplyLl) {
            // changeType is set before the gate, so the extra written below carries "2".
            changeType = 2;
            // A value of 1 allows the system path. Any other value shows a toast and leaves the
            // choice dialog open.
            if (orderDetailModel.getCanApplyReassign() == 1) {
                Intent intent = new Intent(context, OrderChangeItemActivity.class);
                intent.putExtra("extra_order_id", orderId);
                intent.putExtra("changeType", String.valueOf(changeType));
                intent.putExtra("orderDetailModel", orderDetailModel);
                intent.putExtra("rewardPrice", rewardPrice);
                context.startActivity(intent);
            } else {
                ToastUtil.showShort("服务时间一个小时内不能改派");
            }
            //申请改派类型选择弹框，关闭
        } else if (v.getId() == R.id.order_apply_tips_close) {
            orderApplyTypeDialog.dismiss();
        }
    }

    /**
     * 查询申请改派准入
     */
    private void queryApplyPermit() {
        // GET request with no parameters, tagged with nnid so Cancel also stops it.
        NetUtils.getInstance().get(CarAPI.ORDER_APPLY_PERMIT_URL, null, nnid, new CommonCallback<OrderApplyPermitModel>(true, context) {
            @Override
            public void onSuccess(OrderApplyPermitModel model) {
                LogUtil.d(" model :  " + model);
                if (model != null && model.getData() != null) {
                    // Only code 1 with status STATUS_OK opens the page. Any other status closes
                    // the choice dialog and shows the server's msg in the result dialog, whose
                    // confirm then only dismisses because the flag is still false. A missing
                    // model, missing data or non-1 code gives the generic request_failed toast.
                    if (model.getCode() == 1) {
                        if (model.getData().getStatus() == STATUS_OK) {//申请改派  准入
                            enterNextPage();
                        } else {//无法进入申请改派页面
                            orderApplyTypeDialog.dismiss();
                            orderApplyDialog.setMsg(model.getData().getMsg());
                            orderApplyDialog.show();
                        }
                    } else {
                        ToastUtil.showShort(context.getString(R.string.request_failed));
                    }
                } else {
                    ToastUtil.showShort(context.getString(R.string.request_failed));
                }
            }

            @Override
            public void onError(int errCode, Exception ex, String errMsg) {
                ToastUtil.showShort(errMsg);
            }
        });

    }

    /**
     * 司机申请改派，进入下一个页面
     */
    private void enterNextPage() {
        Intent intent;
        // changeType 1 marks a driver-started request. The extra is sent as the string "1", not as
        // an int.
        changeType = 1;
        intent = new Intent(context, OrderChangeItemActivity.class);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("changeType", String.valueOf(changeType));
        intent.putExtra("orderDetailModel", orderDetailModel);
        intent.putExtra("rewardPrice", rewardPrice);
        context.startActivity(intent);
    }


}
