/*
 * Turns a prompt tag into spoken text and queues it at the front of TtsManager's queue, ahead of
 * anything already waiting.
 */
package com.peltemex.driver.manager;

import com.peltemex.driver.utils.LogUtil;

public class NewTTSContentMannager {
    private static volatile NewTTSContentMannager INSTANCE;

    public static final NewTTSContentMannager getInstantce() {
        if (INSTANCE == null)
            synchronized (NewTTSContentMannager.class) {
                if (INSTANCE == null)
                    INSTANCE = new NewTTSContentMannager();
            }
        return INSTANCE;
    }

    /**
     * Tag 1 gives a fixed reminder, 2 speaks toPlace as is, and 4 joins toPlace and orderTime into
     * a departure message. Other tags leave the text empty, and it is still logged and queued.
     */
    public static void NewTTSContentPlayText(int taxiTag, String toPlace, String orderTime) {
        String ttsContent = "";
        switch (taxiTag) {
            case 1:
                ttsContent = "请检查车上卫生，准备好矿泉水，提前下车帮乘客开门和搬放行李";
                break;
            case 2:
                ttsContent = toPlace;
                break;
            case 4:
                ttsContent = "准备出发" + "到" + toPlace + "大约需要" + orderTime + "请乘客系好安全带，车上有免费矿泉水和充电线提供";
                break;
            default:
                break;
        }
        LogUtil.d(" content :  " + ttsContent);
        TtsManager.getInstantce().putTtsModelAtHead(new TtsManager.TtsModel("", ttsContent));
    }
}
