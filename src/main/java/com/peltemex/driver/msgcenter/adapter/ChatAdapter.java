/*
 * Chat list adapter that uses each message's sourceType directly as its view type. Type 3 builds a
 * ChatAcceptViewHolder with the customer avatar and relation, and every other type builds a
 * ChatSendViewHolder with the driver avatar. Each holder receives getAllData() and the URL when it
 * is created and keeps that URL. A later setCustomerUrl or setDriverUrl therefore only affects
 * holders created after the call.
 */
package com.peltemex.driver.msgcenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.peltemex.driver.views.easyrecyclerview.adapter.BaseViewHolder;
import com.peltemex.driver.views.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.peltemex.driver.websocket.request.SyncChatMsgModel;

public class ChatAdapter extends RecyclerArrayAdapter<SyncChatMsgModel> {

    private String customerUrl; //乘客url
    private String driverUrl; //司机url
    private int relation; //关系

    public ChatAdapter(Context context, String customerUrl, String driverUrl, int relation) {
        super(context);
        this.customerUrl = customerUrl;
        this.driverUrl = driverUrl;
        this.relation = relation;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new ChatAcceptViewHolder(parent, getAllData(), customerUrl, relation);
        } else if (viewType == 4 || viewType == 5 || viewType == 6) {
            return new ChatSendViewHolder(parent, getAllData(), driverUrl);
        }
        return new ChatSendViewHolder(parent, getAllData(), driverUrl);
    }


    @Override
    public int getViewType(int position) {
        // Reads the list at the given position, so the position must lie within getAllData().
        return getAllData().get(position).getSourceType();
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public String getDriverUrl() {
        return driverUrl;
    }

    public void setDriverUrl(String driverUrl) {
        this.driverUrl = driverUrl;
    }
}
