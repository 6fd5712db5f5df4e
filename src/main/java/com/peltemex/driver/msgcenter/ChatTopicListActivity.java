/*
 * Shows the driver's chat topics after first reconciling the server's topic list with the local
 * database. On create, initData requests the server list through SyncChatTopicMannager; on success
 * a pool thread updates topics known to both sides, deletes local topics (and their messages) the
 * server no longer has, inserts new ones, then posts a SyncChatTopicsReq read back from the
 * database using the allRead filter. That event is also posted by loadData when the right title is
 * tapped, and onEventMainThread fills the adapter from it and closes the loading dialog.
 * SyncChatListMsg events update unread counts and latest-message fields on listed rows, but only
 * while the screen is not paused.
 */
package com.peltemex.driver.msgcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.ChatMsgListDao;
import com.peltemex.driver.db.ChatTopicsDao;
import com.peltemex.driver.manager.ThreadManager;
import com.peltemex.driver.msgcenter.adapter.ChatTopicListAdapter;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.views.dialog.ZLoadingDialog;
import com.peltemex.driver.views.easyrecyclerview.EasyRecyclerView;
import com.peltemex.driver.websocket.manager.ICallback;
import com.peltemex.driver.websocket.manager.SyncChatTopicMannager;
import com.peltemex.driver.websocket.request.ChatTopicReq;
import com.peltemex.driver.websocket.request.SyncChatListMsg;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;
import com.peltemex.driver.websocket.request.SyncChatTopicsReq;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatTopicListActivity extends BaseFragmentActivity {

    private EasyRecyclerView chatTopicList;
    private LinearLayoutManager layoutManager;
    private ChatTopicListAdapter chatTopicListAdapter;
    private List<ChatTopicReq> chatChatTopicReqList;
    /**
     * Passed to QuaryAllChatTopicReqList to choose which topics are listed; the right title always
     * shows the label of the mode a tap switches to.
     */
    private boolean allRead = false;
    private boolean onLoadMore;
    private ZLoadingDialog loadingDialog;

    /**
     * The tapped row and its adapter index are kept so onResume can reset that row's count after
     * returning from the chat screen.
     */
    private ChatTopicReq onClickChatTopicReq;
    private int onClickposition;


    /**
     * Set in onPause and cleared in onResume; while true, incoming message batches are ignored
     * rather than counted.
     */
    private boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_topic_list);
        initView();
        initData();
        // Registration is what delivers both onEventMainThread handlers; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }


    public void initView() {
        // The initial label matches allRead being false.
        setRightTitle("全部");
        setRightChatTopImg();
        chatTopicList = (EasyRecyclerView) findViewById(R.id.chatTopicList);
        chatTopicListAdapter = new ChatTopicListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatTopicList.setLayoutManager(layoutManager);
        chatTopicList.setAdapter(chatTopicListAdapter);

        chatTopicListAdapter.addItemClickListener(new ChatTopicListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ChatTopicReq chatTopicReq, int position) {
                Intent intent = new Intent(ChatTopicListActivity.this, SendMessageToBookActivity.class);
                intent.putExtra("chatTopicReqInfo", chatTopicReq);
                ChatTopicListActivity.this.startActivity(intent);
                onClickChatTopicReq = chatTopicReq;
                onClickposition = position;
            }
        });

        // The dialog stays up until the first topic-list event or a sync error dismisses it, and
        // outside touches cannot cancel it.
        loadingDialog = new ZLoadingDialog(this, "正在加载数据中");
        loadingDialog.setNewMsg();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void initData() {
        chatChatTopicReqList = new ArrayList<ChatTopicReq>();
        SyncChatTopicMannager.getInstance().SyncChatTopicList(new ICallback<SyncChatTopicsReq>() {
            @Override
            public void onSuccess(final SyncChatTopicsReq syncChatTopicsReq) {
                // Database reads and writes run on a pool thread; the result reaches the UI only
                // through the EventBus post at the end.
                ThreadManager.getPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ChatTopicReq> topicReqList = new ArrayList<ChatTopicReq>();  //存储不在数据库中的主题
                        List<ChatTopicReq> chatTopicReqList = syncChatTopicsReq.getTopicList();
                        List<ChatTopicReq> dbChatTopicReqList = ChatTopicsDao.getInstance().QuaryAllChatTopic();
                        // Keying both lists by topic id makes each membership test a map lookup;
                        // if a list repeats an id, the last entry wins.
                        Map<String, ChatTopicReq> chatTopicReqHashMap = new HashMap<String, ChatTopicReq>();  //服务器端topicMap
                        Map<String, ChatTopicReq> dbChatTopicReqHashMap = new HashMap<String, ChatTopicReq>(); //数据库端topicMap
                        for (ChatTopicReq chatTopicReq : chatTopicReqList) {
                            chatTopicReqHashMap.put(chatTopicReq.getTopicId(), chatTopicReq);
                        }
                        for (ChatTopicReq chatTopicReq : dbChatTopicReqList) {
                            dbChatTopicReqHashMap.put(chatTopicReq.getTopicId(), chatTopicReq);
                        }

                        // Example: server {A, B} and database {B, C} gives B updated from the
                        // server copy, C deleted with its messages, and A inserted below.
                        for (ChatTopicReq topicReq : dbChatTopicReqList) {
                            ChatTopicReq chatTopicReq = chatTopicReqHashMap.get(topicReq.getTopicId());
                            if (chatTopicReq != null) {
                                //数据库中主题记录和服务端同步
                                ChatTopicsDao.getInstance().updateTopic(chatTopicReq.getTopicId(), chatTopicReq);
                            } else {
                                // A topic's messages are removed together with the topic itself,
                                // so no orphaned messages remain for a deleted topic.
                                ChatMsgListDao.getInstance().DeleteChatTopics(topicReq.getTopicId());
                                ChatTopicsDao.getInstance().DeleteChatTopics(topicReq.getTopicId());
                            }

                        }
                        //服务端主题更新到本地数据库
                        for (ChatTopicReq chatTopicReq : chatTopicReqList) {
                            ChatTopicReq dbChatTopicReq = dbChatTopicReqHashMap.get(chatTopicReq.getTopicId());
                            if (dbChatTopicReq == null) {
                                topicReqList.add(chatTopicReq);
                            }

                        }
                        // Only topics missing from the database are inserted, so existing rows are
                        // never duplicated.
                        ChatTopicsDao.getInstance().insert(topicReqList);
                        SyncChatTopicsReq chatTopicsReq = new SyncChatTopicsReq();
                        // The list is re-read after all writes so the posted topics reflect the
                        // reconciliation and the current allRead filter.
                        chatTopicsReq.setTopicList(ChatTopicsDao.getInstance().QuaryAllChatTopicReqList(allRead));
                        EventBus.getDefault().post(chatTopicsReq);
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // On failure no event is posted, so the list stays empty and the error text is the
                // only feedback.
                loadingDialog.dismiss();
                ToastUtil.showShort(errorMessage);
            }
        });
    }

    @Override
    public boolean onRightViewClick() {
        // Both branches flip allRead, clear the list and reload from the database only; no server
        // sync is done here.
        if (allRead) {
            allRead = false;

            chatTopicListAdapter.clear();
            chatTopicListAdapter.notifyDataSetChanged();
            loadData();
        } else {
            allRead = true;
            chatTopicListAdapter.clear();
            chatTopicListAdapter.notifyDataSetChanged();
            loadData();
        }
        return true;
    }

    public void onEventMainThread(SyncChatTopicsReq syncChatTopicsReq) {
        if (allRead) {
            //全部
            setRightTitle("未读");
            // An empty result installs an empty view with a placeholder message instead of an
            // empty list.
            if (syncChatTopicsReq.getTopicList().size() == 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.chat_topiclist_recylerview_emptyview, null, false);
                (((TextView) view.findViewById(R.id.chatTopicListEmptyViewTv))).setText("暂无乘客消息");
                chatTopicList.setEmptyView(view);
            }
        } else {
            //未读
            setRightTitle("全部");
            if (syncChatTopicsReq.getTopicList().size() == 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.chat_topiclist_recylerview_emptyview, null, false);
                (((TextView) view.findViewById(R.id.chatTopicListEmptyViewTv))).setText("暂无乘客消息");
                chatTopicList.setEmptyView(view);
            }
        }
        // A non-empty list replaces the adapter contents and closes the loading dialog.
        if (syncChatTopicsReq != null && syncChatTopicsReq.getTopicList().size() > 0) {
            if (onLoadMore) {
                chatTopicListAdapter.addAll(syncChatTopicsReq.getTopicList());
            } else {
                loadingDialog.dismiss();
                chatTopicListAdapter.clear();
                chatTopicListAdapter.addAll(syncChatTopicsReq.getTopicList());
            }
        } else {
            if (onLoadMore) {
                chatTopicListAdapter.addAll(syncChatTopicsReq.getTopicList());
            } else {
                chatTopicListAdapter.clear();
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Each message in the batch whose topic id, compared as a string, matches a listed row adds
     * one to that row's count and overwrites its latest content, time and source type. Example:
     * two messages for topic 7 raise its count by 2 and leave the second message's text shown.
     * Messages for topics that are not listed are dropped.
     */
    public void onEventMainThread(SyncChatListMsg syncChatListReq) {
        if (!isPause) {
            List<ChatTopicReq> chatTopicReqList = chatTopicListAdapter.getAllData();
            if (chatTopicReqList.size() > 0) {
                for (int j = 0; j < chatTopicReqList.size(); j++) {
                    ChatTopicReq chatTopicReq = chatTopicReqList.get(j);
                    for (int i = 0; i < syncChatListReq.getChatList().size(); i++) {
                        SyncChatMsgModel syncChatMsgModel = syncChatListReq.getChatList().get(i);
                        if (chatTopicReq.getTopicId().equals(String.valueOf(syncChatMsgModel.getTopicId()))) {
                            chatTopicReq.setNum(chatTopicReq.getNum() + 1);
                            chatTopicReq.setNewMessage(syncChatMsgModel.getContent());
                            chatTopicReq.setNewMessageTime(syncChatMsgModel.getSendTime());
                            chatTopicReq.setSourceType(syncChatMsgModel.getSourceType());
                            chatTopicListAdapter.update(chatTopicReq, j);
                        }
                    }
                }
            }
        }
    }


    /**
     * Rebuilds the list from the database alone using the current allRead value; the result
     * arrives through onEventMainThread.
     */
    public void loadData() {
        ThreadManager.getPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                SyncChatTopicsReq chatTopicsReq = new SyncChatTopicsReq();
                chatTopicsReq.setTopicList(ChatTopicsDao.getInstance().QuaryAllChatTopicReqList(allRead));
                EventBus.getDefault().post(chatTopicsReq);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Coming back from the chat screen, the tapped topic is treated as read and its badge
        // count is cleared in place.
        if (onClickChatTopicReq != null) {
            onClickChatTopicReq.setNum(0);
            chatTopicListAdapter.update(onClickChatTopicReq, onClickposition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null & loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);

    }
}
