/*
 * Builds a ChatTopicAdapter row for each ChatTopicReq and hands it the listener stored at that
 * moment. Because the listener is passed when a holder is created, addItemClickListener must be
 * called before rows are created. Rows created earlier keep the listener they received, which may
 * be null.
 */
package com.peltemex.driver.msgcenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.peltemex.driver.views.easyrecyclerview.adapter.BaseViewHolder;
import com.peltemex.driver.views.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.peltemex.driver.websocket.request.ChatTopicReq;

public class ChatTopicListAdapter extends RecyclerArrayAdapter<ChatTopicReq> {


    private onItemClickListener onItemClickListener;


    public ChatTopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatTopicAdapter(parent, onItemClickListener);
    }

    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(ChatTopicReq model, int position);
    }
}
