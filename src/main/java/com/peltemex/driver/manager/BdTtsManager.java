/*
 * Builds Chinese announcement text and speaks it through the BaiduSpeech engine, using the
 * application context. Both methods are static and hold no state.
 */
package com.peltemex.driver.manager;

import com.peltemex.driver.HLApplication;
import com.peltemex.lib_btts.BaiduSpeech;

public class BdTtsManager {

    public static final String TYPE_ORDER_SERVICE_START = "type_order_service_start";

    /**
     * 一个参数时直接播报该内容；两个参数时为目的地和预计用时
     */
    public static void playDepartureNotice(String... args) {
        // With no arguments or more than two, nothing is appended and the engine is handed an
        // empty text.
        StringBuffer contentBuffer = new StringBuffer();
        if (args.length == 1) {
            contentBuffer.append(args[0]);
        } else if (args.length == 2) {
            // With two arguments the destination and duration go into a fixed departure sentence
            // with a seat-belt reminder.
            contentBuffer.append("准备出发");
            contentBuffer.append("到");
            contentBuffer.append(args[0]);
            contentBuffer.append("大约需要");
            contentBuffer.append(args[1]);
            contentBuffer.append("请乘客系好安全带，车上有免费矿泉水和充电线提供");
        }
        BaiduSpeech.getInstance(HLApplication.getInstance()).playText(contentBuffer.toString());
    }

    public static void playServiceStartPrompt(String type) {
        switch (type) {
            case TYPE_ORDER_SERVICE_START:
                break;
        }
        // The same greeting is spoken whatever type is passed.
        BaiduSpeech.getInstance(HLApplication.getInstance()).playText("畅行出行为您服务");
    }

}
