package com.peltemex.driver.msgcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.ChatTopicsDao;
import com.peltemex.driver.db.DBManager;
import com.peltemex.driver.db.TableConfig;
import com.peltemex.driver.models.SyncChatMsgEttor;
import com.peltemex.driver.msgcenter.adapter.ChatAdapter;
import com.peltemex.driver.websocket.manager.SyncChatMsgManager;
import com.peltemex.driver.websocket.request.ChatTopicReq;
import com.peltemex.driver.websocket.request.SendChatContent;
import com.peltemex.driver.websocket.request.SyncChatListMsg;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;
import com.peltemex.driver.websocket.response.SyncChatMsgReponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chat with the passenger of one order's chat topic. Started with the topic (extra
 * "chatTopicReqInfo") from the topic list, or with its id (extra "topId") and the booking relation
 * (extra "sameUserFlag") from an order. Shows the topic's stored messages, marks them read, and
 * sends text messages over the websocket; a message shows as sending until the server confirms
 * it, or as failed.
 */
public class SendMessageToBookActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** sourceType of a message the driver sent. */
    private static final int SOURCE_DRIVER = 4;
    /** Message type of a text message; 101 is a read receipt, which is not shown. */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_READ_RECEIPT = 101;
    /** customerType of a message: sent, being sent, failed (as ChatSendViewHolder shows them). */
    private static final int SENT = 0;
    private static final int SENDING = 1;
    private static final int FAILED = 2;

    private String topicId;
    private ChatAdapter adapter;
    private RecyclerView recyclerView;
    private EditText inputEt;
    /** Messages sent from this page that the sync has not stored yet, oldest first. */
    private final List<SyncChatMsgModel> pending = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String customerUrl = null;
        String driverUrl = null;
        int relation = 0;
        ChatTopicReq topic = (ChatTopicReq) getIntent().getSerializableExtra("chatTopicReqInfo");
        if (topic != null) {
            topicId = topic.getTopicId();
        } else {
            topicId = getIntent().getStringExtra("topId");
            topic = findTopic(topicId);
            String sameUserFlag = getIntent().getStringExtra("sameUserFlag");
            if (!TextUtils.isEmpty(sameUserFlag) && TextUtils.isDigitsOnly(sameUserFlag)) {
                relation = Integer.parseInt(sameUserFlag);
            }
        }
        if (topic != null) {
            customerUrl = topic.getCustomLogo();
            driverUrl = topic.getDriverLogo();
            relation = topic.getRelation();
        }
        adapter = new ChatAdapter(this, customerUrl, driverUrl, relation);

        setContentView(R.layout.activity_send_message_to_book);
        setHeaderTitle(topic != null && !TextUtils.isEmpty(topic.getCustomName()) ? topic.getCustomName() : "乘客消息");
        enableBack(true);
        EventBus.getDefault().register(this);
        reload();
    }

    @Override
    protected void findViews() {
        super.findViews();
        recyclerView = (RecyclerView) findViewById(R.id.rv_chat_msg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        inputEt = (EditText) findViewById(R.id.et_chat_msg);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.tv_chat_send).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chat_send) {
            String text = inputEt.getText().toString().trim();
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(topicId)) {
                return;
            }
            SyncChatMsgModel model = new SyncChatMsgModel();
            model.setTopicId(topicId);
            model.setTpye(TYPE_TEXT);
            model.setSourceType(SOURCE_DRIVER);
            model.setCustomerType(SENDING);
            model.setContent(text);
            model.setSendTime(System.currentTimeMillis());
            pending.add(model);
            inputEt.setText("");
            SyncChatMsgManager.getInstance().SendChatMsg(text, topicId, TYPE_TEXT);
            reload();
        }
    }

    /**
     * The server took the oldest message still being sent.
     */
    public void onEventMainThread(SyncChatMsgReponse response) {
        for (SyncChatMsgModel model : pending) {
            if (model.getCustomerType() == SENDING) {
                SendChatContent content = new SendChatContent();
                content.setText(model.getContent());
                model.setContent(new Gson().toJson(content));
                model.setCustomerType(SENT);
                break;
            }
        }
        reload();
    }

    /**
     * Sending failed: the oldest message still being sent shows as failed.
     */
    public void onEventMainThread(SyncChatMsgEttor error) {
        for (SyncChatMsgModel model : pending) {
            if (model.getCustomerType() == SENDING) {
                model.setCustomerType(FAILED);
                break;
            }
        }
        reload();
    }

    /**
     * New messages were synced and stored (read receipts among them), the ones the server took
     * from this page too: those leave the pending list.
     */
    public void onEventMainThread(SyncChatListMsg msg) {
        for (Iterator<SyncChatMsgModel> it = pending.iterator(); it.hasNext(); ) {
            if (it.next().getCustomerType() == SENT) {
                it.remove();
            }
        }
        reload();
    }

    /**
     * Shows the stored messages of the topic followed by the ones sent from this page, and marks
     * the stored ones read.
     */
    private void reload() {
        List<SyncChatMsgModel> list = queryTopicMessages();
        list.addAll(pending);
        adapter.clear();
        adapter.addAll(list);
        markTopicRead();
        if (recyclerView != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private ChatTopicReq findTopic(String topicId) {
        if (TextUtils.isEmpty(topicId) || HLApplication.getInstance().getUserInfoModel() == null) {
            return null;
        }
        List<ChatTopicReq> topics = ChatTopicsDao.getInstance().QuaryAllChatTopic();
        if (topics != null) {
            for (ChatTopicReq topic : topics) {
                if (topicId.equals(topic.getTopicId())) {
                    return topic;
                }
            }
        }
        return null;
    }

    private String currentDriverId() {
        return HLApplication.getInstance().getUserInfoModel() == null ? null
                : HLApplication.getInstance().getUserInfoModel().getDriverId();
    }

    /**
     * The topic's stored messages of the current driver, oldest first, without read receipts.
     */
    private List<SyncChatMsgModel> queryTopicMessages() {
        List<SyncChatMsgModel> list = new ArrayList<>();
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        String userId = currentDriverId();
        if (db == null || !db.isOpen() || TextUtils.isEmpty(userId) || TextUtils.isEmpty(topicId)) {
            return list;
        }
        Cursor cur = db.rawQuery("select * from " + TableConfig.TABLE_CHAT_LIST + " where "
                        + TableConfig.ChatMsgList.TOPIC_ID + " = ? and " + TableConfig.ChatMsgList.USERID + " = ? and "
                        + TableConfig.ChatMsgList.TYPE + " != ? order by " + TableConfig.ChatMsgList.SENDTIME + " asc",
                new String[]{topicId, userId, String.valueOf(TYPE_READ_RECEIPT)});
        try {
            while (cur.moveToNext()) {
                SyncChatMsgModel model = new SyncChatMsgModel();
                model.setMsgId(cur.getLong(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.MSG_ID)));
                model.setTopicId(cur.getString(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.TOPIC_ID)));
                model.setTpye(cur.getInt(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.TYPE)));
                model.setSourceType(cur.getInt(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.SOURCETYPE)));
                model.setCustomerType(cur.getInt(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.CUSTOMERTYPE)));
                model.setContent(cur.getString(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.CONTENT)));
                model.setSendTime(cur.getLong(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.SENDTIME)));
                model.setSystemReadTime(cur.getLong(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.READTIME)));
                model.setAudioMsg(cur.getString(cur.getColumnIndexOrThrow(TableConfig.ChatMsgList.AUDIOMSG)));
                list.add(model);
            }
        } finally {
            cur.close();
        }
        return list;
    }

    /**
     * Stamps the topic's unseen messages as seen now, so the topic list stops counting them.
     */
    private void markTopicRead() {
        SQLiteDatabase db = DBManager.getInstance().getDatabase();
        String userId = currentDriverId();
        if (db == null || !db.isOpen() || TextUtils.isEmpty(userId) || TextUtils.isEmpty(topicId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(TableConfig.ChatMsgList.UREADTIME, System.currentTimeMillis());
        db.update(TableConfig.TABLE_CHAT_LIST, values, TableConfig.ChatMsgList.TOPIC_ID + " = ? and "
                + TableConfig.ChatMsgList.USERID + " = ? and " + TableConfig.ChatMsgList.UREADTIME + " = ?",
                new String[]{topicId, userId, "0"});
    }
}
