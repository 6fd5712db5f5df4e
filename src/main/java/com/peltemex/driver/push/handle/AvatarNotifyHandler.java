/*
 * Handles an avatar review push. It updates the user model held by HLApplication with the new
 * avatar value, when one is present, and with the audit status. It posts that same model instance
 * on EventBus so listeners can refresh, then opens FlightStateActivity with the push title and
 * description as extras.
 */
package com.peltemex.driver.push.handle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.acitivities.FlightStateActivity;
import com.peltemex.driver.models.UserInfoModel;
import com.peltemex.driver.push.event.PushMsgEvent;

import de.greenrobot.event.EventBus;

/**
 * 头像审核通知
 */
public class AvatarNotifyHandler extends PushHandle {

    @Override
    public void handle(Context context, PushMsgEvent event) {
        JSONObject data = JSONObject.parseObject(event.getDataJson());

        String avatar = data.getString("avatar");
        UserInfoModel hlUserInfoModel = HLApplication.getInstance().getUserInfoModel();
        // The avatar is overwritten only when the payload carries a non-empty value; the audit
        // status below is set every time.
        if (data != null && !TextUtils.isEmpty(avatar)) {
            hlUserInfoModel.setAvatar(avatar);
        }
        // auditStatus must be a numeric string. Integer.parseInt throws NumberFormatException for
        // a missing or non-numeric value, and nothing after this line runs.
        hlUserInfoModel.setAvatarStatus(Integer.parseInt(data.getString("auditStatus")));
        // Subscribers receive the shared instance from HLApplication, not a copy.
        EventBus.getDefault().post(hlUserInfoModel);

        Intent intent = new Intent(context, FlightStateActivity.class);
        intent.putExtra("title", event.getTitle());
        intent.putExtra("content", event.getDescription());
        // NEW_TASK lets the activity start from a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
