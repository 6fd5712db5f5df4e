/*
 * Reacts to an announcement notification by comparing its message version with the version stored
 * locally, and asks the sync manager to fetch announcements only when the two differ.
 */
package com.peltemex.driver.websocket.notify;

import com.peltemex.driver.utils.SPKey;
import com.peltemex.driver.utils.SPUtil;
import com.peltemex.driver.websocket.manager.SyncMsgManager;

@NotifyClass(AnnounceMsgNotify.class)
public class AnnounceMsgListener implements INotifyListener<AnnounceMsgNotify> {
    private final String TAG = getClass().getSimpleName();
    @Override
    public void fire(AnnounceMsgNotify obj) {
        if(obj == null){
           return;
        }
        // The stored version defaults to an empty string, so a device with nothing saved syncs on
        // any non-empty version it receives.
        if(!SPUtil.get(SPKey.getAnnounceMsgVersion(),"").equals(obj.getMsgVersion())){
            // 版本不同时同步系统公告信息
            SyncMsgManager.getInstance().syncAnnounceMsg();
        }
    }
}
