/*
 * Shows the message-center list. refreshList asks MsgDao for the list asynchronously, and a weakly
 * held Handler makes the result the adapter's list and redraws. Each row shows the sender name
 * masked by hideName, a description and a state icon driven by the message status.
 */
package com.peltemex.driver.receiver.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.db.MsgDao;
import com.peltemex.driver.models.MsgReceiverModel;
import com.peltemex.driver.utils.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private MsgDao msgDao;
    private Handler handler;

    //适配器里用到模型的地方
    private List<MsgReceiverModel> msgList;

    public MsgListAdapter(Context context) {
        handler = new MsgListHandler(this);
        inflater = LayoutInflater.from(context);
        msgDao = new MsgDao();
    }

    @Override
    public int getCount() {
        // msgList stays null until the first load arrives, so the count is 0 until then.
        return (msgList == null || msgList.size() == 0) ? 0 : msgList.size();
    }

    @Override
    public MsgReceiverModel getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg_list, parent,
                    false);
        }

        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvDescribe = ViewHolder.get(convertView, R.id.tv_describe);
        ImageView ivState = ViewHolder.get(convertView, R.id.iv_state);

        MsgReceiverModel msgReceiverModel = msgList.get(position);

        tvName.setText(hideName(msgReceiverModel.fromName));
        tvDescribe.setText(msgReceiverModel.desc);
        // Status 0 shows the icon and status 2 hides it; any other value keeps the visibility a
        // recycled row last had.
        if (msgReceiverModel.status == 0) {
            ivState.setVisibility(View.VISIBLE);
        } else if (msgReceiverModel.status == 2) {
            ivState.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 刷新列表数据
     */
    public void refreshList(){
        msgDao.getMsgCenterList(handler);
    }

    /**
     * Keeps the first character and adds one star for each remaining character, so "abcd" becomes
     * "a***". A one-character name comes back unchanged, and an empty string makes substring
     * throw.
     */
    public String hideName(String content) {
        String start = content.substring(0, 1);
        for (int i = 0; i < content.length() - 1; i++) {
            start += "*";
        }
        return start;
    }

    private static class MsgListHandler extends Handler {

        private WeakReference<MsgListAdapter> mReference;

        public MsgListHandler(MsgListAdapter adapter) {
            mReference = new WeakReference<MsgListAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            MsgListAdapter mAdatper = mReference.get();
            if (mAdatper != null) {
                switch (msg.what) {
                    case MsgDao.GET_MSGCENTERLIST_SUCCESS:
                        // The loaded list object itself becomes the adapter's data; messages with
                        // other codes are ignored.
                        mAdatper.msgList = (List<MsgReceiverModel>) msg.obj;
                        mAdatper.notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
