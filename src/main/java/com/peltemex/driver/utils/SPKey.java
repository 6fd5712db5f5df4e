/*
 * Holds string key constants and builds a per-driver key for the announcement version.
 */
package com.peltemex.driver.utils;

import com.peltemex.driver.HLApplication;

public class SPKey {
    public static final String DRIVER_LOGIN_TYPE = "driver_login_type";
    public static final String LAST_GET_WEB_SOCKET_TIME = "lastGetWebSocketTime"; //上次拉取websocket 缓存
    public static final String REMOTE_WEB_SOCKET_URL = "webSocketUrl"; //远程缓存的webSocket 地址
    private static String announceMsgVersion = "announceMsgVersion";  //公告版本

    public static class MessageKey{
        /* 消息中心 两种消息 通知类型 **/
        public static final String PUSH_MESSAGE_TIME_INTERVAL = "pushMessageTimeInterval";
        public static final String SYSTEM_MESSAGE_TIME_INTERVAL = "systemMessageTimeInterval";
    }

    /**
     * 获取和司机对应的 公告版本
     */
    public static String getAnnounceMsgVersion(){
        // Appends the driver id to the base key, so driver id 42 gives announceMsgVersion42 and
        // each logged-in driver keeps a separate value; with no user info, the bare base key is
        // returned.
        String key = announceMsgVersion;
        if(HLApplication.getInstance().getUserInfoModel()!=null){
            key += (HLApplication.getInstance().getUserInfoModel().getDriverId());
        }
        return key;
    }

}
