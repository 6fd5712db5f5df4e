/*
 * Listens for connectivity-change broadcasts and publishes a sticky network-changed event on the
 * EventBus. When the system reports an active and available network, it also asks the WsManager
 * singleton to reconnect the websocket. Broadcasts with any other action are ignored.
 */
package com.peltemex.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltemex.driver.HLApplication;
import com.peltemex.driver.push.event.StateChangeBaseEvent;
import com.peltemex.driver.websocket.manager.WsManager;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

// 网络监测
public class NetStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The old sticky event is removed before the new one is posted, so subscribers that
            // register later get only this latest change.
            EventBus.getDefault().removeStickyEvent(StateChangeBaseEvent.class);
            EventBus.getDefault().postSticky(new StateChangeBaseEvent(StateChangeBaseEvent.TYPE_NETWORK_CHANGED));
            //获取当前网络状态
            ConnectivityManager connMgr = (ConnectivityManager) HLApplication.getInstance().getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            // With no active network getActiveNetworkInfo returns null; the event is still posted
            // but no reconnect is tried.
            if (info != null && info.isAvailable()) {
                Logger.t("WsManager").d("可用网络状态切换");
                WsManager.getInstance().tryReconnect();
            }
        }
    }
}
