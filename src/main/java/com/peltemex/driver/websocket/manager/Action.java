/*
 * Lists the WebSocket actions used by the manager classes. Each constant is fixed at construction
 * with a string identifier, a request code and class, and a response code and class. In the shown
 * callers, `WsManager.sendReq` receives one of these constants, a request object (or null) and a
 * typed callback. `SENDCHATMSG`, for example, is paired with an `ICallback<SyncChatMsgReponse>`,
 * which matches its response class.
 */
package com.peltemex.driver.websocket.manager;

import com.peltemex.driver.websocket.request.AckReadSystemReq;
import com.peltemex.driver.websocket.request.AckSystemReq;
import com.peltemex.driver.websocket.request.LoginReq;
import com.peltemex.driver.websocket.request.SendChatMsg;
import com.peltemex.driver.websocket.request.SyncChatListMsg;
import com.peltemex.driver.websocket.request.SyncChatTopicModel;
import com.peltemex.driver.websocket.request.SyncChatTopicsReq;
import com.peltemex.driver.websocket.response.AckReadSystemResp;
import com.peltemex.driver.websocket.response.AckSystemResp;
import com.peltemex.driver.websocket.response.AnnounceResp;
import com.peltemex.driver.websocket.response.LoginResp;
import com.peltemex.driver.websocket.response.Response;
import com.peltemex.driver.websocket.response.SyncChatMsgReponse;
import com.peltemex.driver.websocket.response.SystemMsgResp;

public enum Action {

    /**
     * These four constants carry a null request class. Every constant in the list uses 0 as its
     * request code and 10 as its response code.
     */
    _NOREPLY("_noreply", 0, null, 10, Response.class),
    HEARTBEAT("heartbeat", 0, null, 10, Response.class),
    LOGIN("login", 0, LoginReq.class, 10, LoginResp.class),
    SYNCANNOUNCEMSG("syncAnnounceMsg", 0, null,
        10, AnnounceResp.class),

    SYNCSYSTEMMSG("syncSystemMsg", 0, null, 10, SystemMsgResp.class),
    ACKREADSYSTEMMSG("ackReadSystemMsg", 0, AckReadSystemReq.class, 10, AckReadSystemResp.class),
    ACKSYSTEMMSG("ackSystemMsg", 0, AckSystemReq.class, 10, AckSystemResp.class),//批量消息确认

    /**
     * For the chat sync and topic actions, the request and response slots hold the same class.
     */
    SYNCCHATMSGREQ("syncChatMsg", 0, SyncChatListMsg.class, 10, SyncChatListMsg.class),
    CHATTOPICREQ("syncChatTopic", 0, SyncChatTopicModel.class, 10, SyncChatTopicModel.class),
    CHATTOPICREQS("syncChatTopics", 0, SyncChatTopicsReq.class, 10, SyncChatTopicsReq.class),
    SENDCHATMSG("sendChatMsg", 0, SendChatMsg.class, 10, SyncChatMsgReponse.class),
    ASKCHATMSG("ackChatMsg", 0, AckSystemReq.class, 10, AckSystemReq.class),
    ACKREADCHATMSG("ackReadChatMsg", 0,AckSystemReq.class, 10, AckSystemReq.class);

    /**
     * The fields are set only here and have no setters, so each constant's data stays as declared
     * for the life of the process.
     */
    private Action(String action, int reqEvent, Class reqClass, int respEvent, Class respClass) {
        this.action = action;
        this.reqEvent = reqEvent;
        this.reqClass = reqClass;
        this.respEvent = respEvent;
        this.respClass = respClass;
    }

    private String action;
    private int reqEvent;
    private Class reqClass;
    private int respEvent;
    private Class respClass;

    public String getAction() {
        return action;
    }

    public int getReqEvent() {
        return reqEvent;
    }

    public Class getReqClass() {
        return reqClass;
    }

    public int getRespEvent() {
        return respEvent;
    }

    public Class getRespClass() {
        return respClass;
    }
}
