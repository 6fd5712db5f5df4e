/*
 * Backs a chat-style ListView of messages for one order, drawing received and sent messages with
 * two layouts chosen from each message's fromType. refreshList asks MsgDao to load a page
 * asynchronously. The result comes back to a private Handler, which reverses the page and inserts
 * it at the top of the list. sendMsgRefresh appends at the bottom and removeMsgRefresh deletes by
 * index.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私信内容页面列表数据适配器
 */
public class MsgDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private MsgDao msgDao;
    private Handler handler;
    //适配器里唯一用到模型的地方,
    private List<MsgReceiverModel> msgList = new ArrayList<>();

    public MsgDetailAdapter(Context context) {
        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // adapter must be created on a thread that has one, such as the main thread.
        handler = new MsgDetailHandler(this);
        inflater = LayoutInflater.from(context);
        msgDao = new MsgDao();
    }

    @Override
    public int getCount() {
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // fromType 1 maps to view type 0, the received layout, and fromType 2 maps to view type 1,
        // the sent layout; getViewTypeCount allows only these two.
        return msgList.get(position).fromType - 1;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取该行的ViewType
        int type = getItemViewType(position);
        // 首先判断一下convertView是不是null
        if (convertView == null ) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_receiver_msg,
                            parent, false);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_send_msg,
                            parent, false);
                    break;
            }
        }

        // A recycled view already has the right layout, because the list reuses views only within
        // the same view type.
        TextView tvDescribe = ViewHolder.get(convertView, R.id.tv_describe);
        ImageView imageView = ViewHolder.get(convertView, R.id.iv_icon);
        TextView tvMsg = ViewHolder.get(convertView, R.id.tv_msg);

        final MsgReceiverModel msgReceiverModel = msgList.get(position);
        tvDescribe.setText(msgReceiverModel.desc);
        imageView.setImageResource(R.drawable.peltemex_ic_launcher);
        tvMsg.setText(msgReceiverModel.chatMsg);
        return convertView;
    }

    // 刷新列表数据
    public void refreshList(String orderId, int pageNo) {
        // Page 1 empties the list first, so a fresh load replaces the old rows rather than adding
        // to them.
        if (1 == pageNo) {
            msgList.clear();
            this.notifyDataSetChanged();
        }
        // The load is asynchronous; its result arrives on the handler with
        // what == GET_ORDERDETAILMSGLIST_SUCCESS.
        msgDao.getOrderDetailMsgList(orderId, pageNo, handler);
    }

    public void sendMsgRefresh(MsgReceiverModel model){
        msgList.add(model);
        this.notifyDataSetChanged();
    }

    //删除某个项目
    public void removeMsgRefresh(int pos){
        msgList.remove(pos);
        this.notifyDataSetChanged();
    }

    private static class MsgDetailHandler extends Handler {
        private WeakReference<MsgDetailAdapter> mReference;

        public MsgDetailHandler(MsgDetailAdapter adapter) {
            mReference = new WeakReference<MsgDetailAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            MsgDetailAdapter mAdapter = mReference.get();
            // The handler holds the adapter only weakly; if the adapter has been collected, the
            // loaded page is dropped.
            if (mAdapter != null) {
                switch (msg.what) {
                    case MsgDao.GET_ORDERDETAILMSGLIST_SUCCESS:
                        List list = (List) msg.obj;
                        // For example, rows [c, d] and a loaded page [b, a] give [a, b, c, d]: the
                        // page is reversed and placed ahead of the existing rows.
                        Collections.reverse(list);
                        mAdapter.msgList.addAll(0, list);
                        mAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }

            }

        }
    }

}
