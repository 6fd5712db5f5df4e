/*
 * onCreate clears the announcement notification, draws the stored list from AnnounceMsgDao, then
 * asks SyncMsgManager to sync and redraws only when the reply reports new messages and the page is
 * still open. showAnnouncements rebuilds every row from the database on each call and then records
 * the read time.
 */
package com.peltemex.driver.msgcenter;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.base.BaseFragmentActivity;
import com.peltemex.driver.db.AnnounceMsgDao;
import com.peltemex.driver.msgcenter.adapter.MsgCenterViewHolder;
import com.peltemex.driver.utils.ToastUtil;
import com.peltemex.driver.websocket.manager.ICallback;
import com.peltemex.driver.websocket.manager.SyncMsgManager;
import com.peltemex.driver.websocket.response.AnnounceResp;

import java.util.List;

/**
 * The announcements (opened from the announcement notification): the stored ones at once, again
 * after a sync with the server brings new ones. Opening the page marks them read.
 */
public class MsgCenterActivity extends BaseFragmentActivity {

    private LinearLayout announceList;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        setHeaderTitle("公告消息");
        enableBack(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the manager's own id, so the status-bar entry goes away once this page is
        // open.
        manager.cancel(SyncMsgManager.NOTIFY_ID_ANNOUNCE_MSG);

        // Stored rows are drawn first so the page is not blank while the sync runs; this relies on
        // announceList and emptyView already being set by findViews.
        showAnnouncements();
        SyncMsgManager.getInstance().syncAnnounceMsg(new ICallback<AnnounceResp>() {
            @Override
            public void onSuccess(AnnounceResp response) {
                // isFinishing() stops a redraw of a page that is closing; a null reply, or one
                // with no new messages, leaves the list as already drawn.
                if (response != null && response.isNewMsg() && !isFinishing()) {
                    showAnnouncements();
                }
            }

            @Override
            public void onError(String errorCode) {
                // The error code string itself becomes the toast text.
                ToastUtil.showShort(errorCode);
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        announceList = (LinearLayout) findViewById(R.id.ll_announce_list);
        emptyView = findViewById(R.id.tv_announce_empty);
    }

    private void showAnnouncements() {
        List<AnnounceResp.Data> list = AnnounceMsgDao.getInstance().query();
        // Clearing first keeps a redraw from adding the rows a second time.
        announceList.removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MsgCenterViewHolder holder = new MsgCenterViewHolder();
                View item = holder.createView(this);
                // Each row gets its own holder, which receives the row index i along with that
                // row's data.
                holder.UpdateUI(this, i, list.get(i));
                announceList.addView(item);
            }
        }
        // The empty text shows for both a null and an empty list, e.g. zero stored announcements;
        // otherwise it is hidden.
        emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        // Runs on every redraw, so the read time is refreshed again after the sync brings new
        // announcements.
        AnnounceMsgDao.getInstance().updateReadTime();
    }
}
