/*
 * Maps a push message type string to a newly created handler. Callers look up a handler by the
 * type carried in a push message and get back either a fresh handler or null. TYPE_GT_ZWD,
 * TYPE_PUSH_NOTICE_MSG and any string not listed return null, so callers must check the result
 * before using it. Several types share one handler class: both cancel types, and the invite type
 * together with its timeout type. The constants are the exact strings matched, and a few of them
 * differ from their field names.
 */
package com.peltemex.driver.push;

import com.peltemex.driver.push.handle.ApplyOrderFailHandler;
import com.peltemex.driver.push.handle.ApplyOrderRessionHandler;
import com.peltemex.driver.push.handle.ApplyOrderSuccessHandler;
import com.peltemex.driver.push.handle.AvatarNotifyHandler;
import com.peltemex.driver.push.handle.ForceOrderHandler;
import com.peltemex.driver.push.handle.GrabAutoOrderSuccessHander;
import com.peltemex.driver.push.handle.GrabGroupOrderSuccessHanler;
import com.peltemex.driver.push.handle.GrabNewCarPoolOrderFailedHander;
import com.peltemex.driver.push.handle.GrabNewCarPoolOrderSuccessHander;
import com.peltemex.driver.push.handle.GrabNewOrderSuccessHander;
import com.peltemex.driver.push.handle.GrapGroupOrderHandler;
import com.peltemex.driver.push.handle.InviteDriverHandle;
import com.peltemex.driver.push.handle.NormalHandle;
import com.peltemex.driver.push.handle.OrderCancelHandle;
import com.peltemex.driver.push.handle.PassengerReadyHandler;
import com.peltemex.driver.push.handle.PushHandle;
import com.peltemex.driver.push.handle.RewardHandle;
import com.peltemex.driver.push.handle.ShareHandle;

public class PushFactory {

    /**
     * Listed in the switch only to fall through to default, so this type gets no handler.
     */
    public static final String TYPE_GT_ZWD = "TYPE_GT_ZWD";

    public static final String TYPE_PLAIN_NOTIFY = "TYPE_PLAIN_NOTIFY";

    public static final String TYPE_AVATAR_NOTIFY = "TYPE_AVATAR_NOTIFY";

    public static final String TYPE_REWARD_NEW = "TYPE_REWARD_NEW";

    public static final String TYPE_FORCE_ORDER = "TYPE_FORCE_ORDER";

    public static final String TYPE_SHARE_OK = "TYPE_SHARE_OK";

    public static final String TYPE_GROUP_ORDER = "TYPE_GROUP_ORDER";

    /**
     * Matching uses the string value, so "POOLED" here and "POOL" in the next constant must match
     * the incoming type exactly.
     */
    public static final String TYPE_GRAB_POOLED_ORDER = "TYPE_GRAB_POOLED_ORDER";  // 抢拼车单类型推送成功
    public static final String TYPE_GRAB_POOL_ORDER_FAIL = "TYPE_GRAB_POOL_ORDER_FAIL";  // 抢拼车单推送失败

    public static final String TYPE_AUTO_GRAB_ORDER = "TYPE_AUTO_GRAB_ORDER";  // 自动代客下单

    public static final String TYPE_GRAB_NEW_ORDER_SUCCESS = "TYPE_GRAB_NEW_ORDER_SUCCESS";  // 推送抢单成功

    public static final String TYPE_CANCEL_ORDER_USER = "TYPE_CANCEL_ORDER_USER";  // 乘客取消订单
    public static final String TYPE_CANCEL_ORDER_ADMIN = "TYPE_CANCEL_ORDER_ADMIN";  // 调度后台取消订单

    public static final String TYPE_GRAB_ORDER_FAIL = "TYPE_GRAB_ORDER_FAIL";  // 抢单失败

    public static final String TYPE_INVITE_DRIVER = "TYPE_INVITE_DRIVER";   //派单

    /**
     * The value has no TYPE_ prefix, unlike the field name; incoming messages must carry
     * "INVITE_DRIVER_TIMEOUT".
     */
    public static final String TYPE_INVITE_DRIVER_TIMEOUT  ="INVITE_DRIVER_TIMEOUT"; // 派单过期

    /**
     * No case in getPushHandler uses this constant, so this type returns null.
     */
    public static final String TYPE_PUSH_NOTICE_MSG = "TYPE_PUSH_NOTICE_MSG";

    public static final String TYPE_PASSENGER_READY = "TYPE_PASSENGER_READY"; // 乘客已上车

    public static final String TYPE_APPLY_ORDER_REASSIGN = "TYPE_APPLY_ORDER_REASSIGN";

    public static final String TYPE_DELIVER_SUCCESS = "TYPE_DELIVER_SUCCESS"; // 代送成功

    public static final String TYPE_DELIVER_FAIL = "TYPE_DELIVER_FAIL"; // 代送失败

    /**
     * The value has no TYPE_ prefix; it is matched exactly as written.
     */
    public static final String GRAB_GROUP_ORDER_SUCCESS = "GRAB_GROUP_ORDER_SUCCESS";


    /**
     * 透传信息处理
     */
    public static PushHandle getPushHandler(String msgType){

        PushHandle pushHandle = null;

        // A switch on a String compares with equals, and a null msgType throws
        // NullPointerException here.
        switch (msgType){
            case TYPE_GRAB_POOL_ORDER_FAIL:
                // Each call creates a new handler; nothing is cached between calls.
                pushHandle = new GrabNewCarPoolOrderFailedHander();
                break;
            case TYPE_GRAB_POOLED_ORDER:
                pushHandle = new GrabNewCarPoolOrderSuccessHander();
                break;
            case TYPE_AUTO_GRAB_ORDER:
                pushHandle = new GrabAutoOrderSuccessHander();
                break;

            case TYPE_FORCE_ORDER:
                pushHandle = new ForceOrderHandler();
                break;
            case TYPE_APPLY_ORDER_REASSIGN:
                pushHandle = new ApplyOrderRessionHandler();
                break;
            case TYPE_DELIVER_SUCCESS:
                pushHandle = new ApplyOrderSuccessHandler();
                break;
            case TYPE_DELIVER_FAIL:
                pushHandle = new ApplyOrderFailHandler();
                break;

            case TYPE_GRAB_NEW_ORDER_SUCCESS:
                pushHandle = new GrabNewOrderSuccessHander();
                break;
            case TYPE_AVATAR_NOTIFY:
                pushHandle = new AvatarNotifyHandler();
                break;

            case TYPE_REWARD_NEW:
                pushHandle = new RewardHandle();
                break;

            case TYPE_SHARE_OK:
                pushHandle = new ShareHandle();
                break;

            case TYPE_PLAIN_NOTIFY:
                pushHandle = new NormalHandle();
                break;

            case TYPE_GROUP_ORDER:
                pushHandle = new GrapGroupOrderHandler();
                break;

            // Cancellations from the passenger and from the dispatch back end both get an
            // OrderCancelHandle.
            case TYPE_CANCEL_ORDER_ADMIN:
            case TYPE_CANCEL_ORDER_USER:
                pushHandle = new OrderCancelHandle();
                break;
            // A dispatch and its timeout share one handler class.
            case TYPE_INVITE_DRIVER:
            case TYPE_INVITE_DRIVER_TIMEOUT:
                pushHandle = new InviteDriverHandle();
                break;
            case TYPE_PASSENGER_READY:
                pushHandle = new PassengerReadyHandler();
                break;
            case GRAB_GROUP_ORDER_SUCCESS:
                    pushHandle = new GrabGroupOrderSuccessHanler();
                break;
            // TYPE_GT_ZWD falls through to default, leaving pushHandle null.
            case TYPE_GT_ZWD:
            default:
                break;
        }

        // null whenever no case assigned a handler.
        return pushHandle;
    }
}
