/*
 * Shared by the grab, force and failure push handlers. loadInfo looks up a simple order record by
 * orderId, signing the request with an MD5 sid. Depending on the type string passed in, it then
 * posts EventBus events, speaks a voice prompt, and builds a title and message for a ZAlertDialog
 * over the current activity. A new-order success that the server flags as auto-grabbed instead
 * shows an HlContainerDialog. One of its buttons confirms the auto grab through a second request
 * and the other opens the order details screen. Each handler creates a fresh instance, and no
 * state is kept between calls.
 */
package com.peltemex.driver.push.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.acitivities.OrderDetailsActivity;
import com.peltemex.driver.manager.NewTTSContentMannager;
import com.peltemex.driver.models.GetOnlineStatusEvent;
import com.peltemex.driver.models.HlBaseModel;
import com.peltemex.driver.models.HlEventMsg;
import com.peltemex.driver.models.OrderPoolListGrabResultModel;
import com.peltemex.driver.models.SimpleDriverOrderDetailsModel;
import com.peltemex.driver.network.CarAPI;
import com.peltemex.driver.okhttp.CommonCallback;
import com.peltemex.driver.okhttp.NetUtils;
import com.peltemex.driver.push.event.PushMsgEvent;
import com.peltemex.driver.utils.ActivityManager;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.Md5;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.HlContainerDialog;
import com.peltemex.driver.views.dialog.ZAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GrabNewOrderUtils {

    /**
     * loadInfo compares these type keys with equals; each handler passes exactly one of them, so
     * the values only need to be distinct.
     */
    public static final String TYPE_FORCE_ORDER = "TYPE_FORCE_ORDER";
    public static final String TYPE_AUTO_GRAB_ORDER = "TYPE_AUTO_GRAB_ORDER";
    public static final String TYPE_GRAB_ORDER_FAIL = "TYPE_GRAB_ORDER_FAIL";
    public static final String TYPE_GRAB_POOLED_ORDER = "TYPE_GRAB_POOLED_ORDER";
    public static final String TYPE_GRAB_NEW_ORDER_SUCCESS = "TYPE_GRAB_NEW_ORDER_SUCCESS";
    public static final String TYPE_GRAB_POOL_ORDER_FAIL = "TYPE_GRAB_POOL_ORDER_FAIL";

    /**
     * All the work happens in the callback, so the dialog appears over whichever activity is
     * current when the lookup returns, not when the push arrived.
     */
    public void loadInfo(PushMsgEvent event, String type) {
        String orderId = JSONObject.parseObject(event.getDataJson()).getString("orderId");
        Map params = new HashMap<>();
        params.put("orderId", orderId);
        // sid is the upper-cased MD5 of the text "orderId=<id>&verifyKey=<key>"; for example, with
        // orderId 42 the hashed text begins "orderId=42&verifyKey=".
        String sid = Md5.encode("orderId=" + orderId + "&verifyKey=YOUR_VERIFY_KEY").toUpperCase();
        params.put("sid", sid);
        NetUtils.getInstance().post(CarAPI.QuerySimpleDriverOrder, params, null, new CommonCallback<SimpleDriverOrderDetailsModel>() {
            @Override
            public void onSuccess(SimpleDriverOrderDetailsModel response) {
                final Activity activity = ActivityManager.getCurrentActivity();
                // With no current activity or no response, nothing happens at all, including no
                // events and no voice prompt.
                if (activity != null && response != null) {
                    String startPosition = response.getData().getTrip().getStartPosition();
                    String endPosition = response.getData().getTrip().getEndPosition();
                    StringBuilder msg = new StringBuilder();
                    LogUtil.d(" type : " + type + "   autoOrder 1 true " + response.getData().getAutoGrabOrder());
                    String title = "";
                    // At most one of the branches below runs. TYPE_GRAB_ORDER_FAIL matches none of
                    // them, which leaves the title empty.
                    if (type.equals(TYPE_GRAB_NEW_ORDER_SUCCESS)) {
                        // The auto-grab flag is compared to the string "1"; any other value, null
                        // included, takes the ordinary success path.
                        if ("1".equals(response.getData().getAutoGrabOrder())) {
                            // Grey labels and black values in HTML. The &nbsp; padding lines the
                            // three-character labels up with the four-character one.
                            String message = "<font color='#96A2A7'>" + "服务时间：" + "</font>" + "<font color='#000'>" + response.getData().getTrip().getServiceTime() + "</font><br/>" +
                                    "<font color='#96A2A7'>" + "出&nbsp;&nbsp;发&nbsp;&nbsp;地：" + "</font>" + "<font color='#000'>" + response.getData().getTrip().getStartPosition() + "</font><br/>" +
                                    "<font color='#96A2A7'>" + "目&nbsp;&nbsp;的&nbsp;&nbsp;地：" + "</font>" + "<font color='#000'>" + response.getData().getTrip().getEndPosition() + "</font>";
                            // The positive action confirms the auto grab on the server, and the
                            // negative action opens the order details. The negative button's label
                            // comes from the server response.
                            HlContainerDialog.create(activity).setDesc(message)
                                    .setNegDesc(response.getData().getAutoGrabOrderNegDesc())
                                    .setType(HlContainerDialog.DialogType.TYPE_AUTO_GRAB_ORDER)
                                    .setOnPosNegClickListener(() -> {
                                        confirmAutoGrabOrder(orderId);
                                        return null;
                                    }, () -> {
                                        goOrderDetailActivity(activity, orderId);
                                        return null;
                                    }).show();

                            // This is the only branch that requests an online-status refresh. The
                            // return then skips the shared ZAlertDialog below, so this case shows
                            // only the container dialog.
                            EventBus.getDefault().post(new GetOnlineStatusEvent());
                            return;
                        } else {
                            // For an ordinary success, subscribers get the orderId with the
                            // event_order_new_success event.
                            EventBus.getDefault().post(new HlEventMsg<String>("event_order_new_success", orderId));
                             title = "新订单抢单成功!";
                        }

                    } else if (type.equals(TYPE_GRAB_POOLED_ORDER)) {
                        // Pooled success and pool failure post the same
                        // OrderPoolListGrabResultModel, so pool list listeners refresh in either
                        // case.
                        OrderPoolListGrabResultModel orderRefreshEev = new OrderPoolListGrabResultModel();
                        orderRefreshEev.setOrderId(orderId);
                        EventBus.getDefault().post(orderRefreshEev);
                        title = "订单池抢单成功!";
                    } else if (type.equals(TYPE_AUTO_GRAB_ORDER)) {
                        // The spoken text joins service time, start and end positions, followed by
                        // the auto-grab success notice.
                        NewTTSContentMannager.NewTTSContentPlayText(
                                2,
                                "服务时间为" + response.getData().getTrip().getServiceTime() + "," +
                                        "出发地" + response.getData().getTrip().getStartPosition() + "," +
                                        "目的地" + response.getData().getTrip().getEndPosition() + "订单自动抢单成功",
                                "");
                        title = "自动抢单成功!";
                    } else if (type.equals(TYPE_GRAB_POOL_ORDER_FAIL)) {
                        OrderPoolListGrabResultModel orderRefreshEev = new OrderPoolListGrabResultModel();
                        orderRefreshEev.setOrderId(orderId);
                        EventBus.getDefault().post(orderRefreshEev);
                        title = "订单池抢单失败!";
                    } else if (type.equals(TYPE_FORCE_ORDER)) {
                        // The same sentence is both written into msg and spoken. None of the later
                        // appends cover this type, so this is the whole dialog text.
                        String content = "系统为您指派了新的" + response.getData().getTrip().getProdTypeDesc() + "订单, " +
                                "服务时间: " + response.getData().getTrip().getServiceTime() +
                                ", 出发地: " + response.getData().getTrip().getStartPosition() +
                                ", 目的地: " + response.getData().getTrip().getEndPosition();
                        msg.append(content);
                        NewTTSContentMannager.NewTTSContentPlayText(2, content, "");
                        title = "系统指派订单!";
                    }


                    // The failure text lists service time, start and end positions, then the
                    // failed notice.
                    if (type.equals(TYPE_GRAB_POOL_ORDER_FAIL)) {
                        msg.append("用车时间:");
                        msg.append(response.getData().getTrip().getServiceTime());
                        msg.append(",出发地:");
                        msg.append(startPosition);
                        msg.append(",目的地:");
                        msg.append(endPosition);
                        msg.append(",该订单抢单失败");
                    }

                    // The three success types share one text: an optional prefix, the trip
                    // details, then an instruction to contact the passenger at once.
                    if (type.equals(TYPE_GRAB_POOLED_ORDER) || type.equals(TYPE_GRAB_NEW_ORDER_SUCCESS)||type.equals(TYPE_AUTO_GRAB_ORDER)) {
                        String relationPrefix = "";
                        // 判断是否是代人订单
                        if (response.getData() != null && response.getData().getCustomer() != null) {
                            if (response.getData().getCustomer().getRelation() != 1) {
                                if (response.getData().getCustomer().getRelation() == 2) {
                                    relationPrefix = "抢单成功！此单为代人定车。";
                                }
                            }
                        }

                        msg.append(relationPrefix);
                        msg.append("用车时间:");
                        msg.append(response.getData().getTrip().getServiceTime());
                        msg.append(",出发地:");
                        msg.append(startPosition);
                        msg.append(",目的地:");
                        msg.append(endPosition);
                        msg.append("请您立即联系乘客，确认订单并告知您将准时接送");
                    }


                    // Every path except the auto-grabbed new order ends here. Touching outside is
                    // not blocked, and the title or message may be empty.
                    ZAlertDialog.Builder builder = new ZAlertDialog.Builder(activity);
                    builder.setTitle(title)
                            .setMsg(msg.toString());
                    builder.setConfirmMsg("确定", new ZAlertDialog.DialogClickListener() {
                        @Override
                        public void clickListener(ZAlertDialog mZAlertDialog) {
                            mZAlertDialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }

            // Lookup failures are dropped silently, so no dialog or voice prompt is produced.
            @Override
            public void onError(int errorCode, Exception e, String errorMsg) {

            }
        });
    }

    /**
     * On success it toasts the server's message and posts event_auto_grab_order, the same event
     * ApplyOrderSuccessHandler sends. A null response does nothing, and a failed request shows its
     * error message as a toast.
     */
    private void confirmAutoGrabOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        NetUtils.getInstance().post(CarAPI.CONFIRM_AUTO_GRAB_ORDER_URL, params, null, new CommonCallback<HlBaseModel>() {
            @Override
            public void onSuccess(HlBaseModel response) {
                if (response != null) {
                    ToastUtil.showShort(response.getMsg());
                    EventBus.getDefault().post(new HlEventMsg<String>("event_auto_grab_order"));
                }
            }

            @Override
            public void onError(int errorCode, Exception e, String errorMsg) {
                ToastUtil.showShort(errorMsg);
            }
        });
    }

    /**
     * Opens OrderDetailsActivity for the order. SINGLE_TOP reuses that activity if it is already
     * on top, and no NEW_TASK flag is set because the caller passes an activity as the context.
     */
    private void goOrderDetailActivity(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("extra_order_id", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
