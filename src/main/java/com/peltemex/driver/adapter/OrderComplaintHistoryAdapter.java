/*
 * Binds complaint history records from OrderComplaintHistoryListModel to recycler rows, showing
 * reply status in its reply color, the order's fields, appeal detail and time, label tags, passing
 * positions and the replies. Unlike OrderComplaintAdapter, the end position goes into its own text
 * view, so the nested address list holds only the passing positions. Replies are shown by a nested
 * ListView backed by OrderComplaintHistoryReplyAdapter, and that list is hidden when the order has
 * none. A tap on the row's outer layout passes the bound order to the listener set through
 * setOnItemClickListener.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.OrderComplaintHistoryListModel;

import java.util.ArrayList;
import java.util.List;

public class OrderComplaintHistoryAdapter extends CommonRecyclerAdapter<OrderComplaintHistoryListModel.DataBean.OrdersBean> {

    /**
     * Null until a non-null listener is registered; the click handler skips the call while it is
     * null.
     */
    private OnItemClickListener onItemClickListener;
    public OrderComplaintHistoryAdapter(Context context, int layoutId, List<OrderComplaintHistoryListModel.DataBean.OrdersBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, final OrderComplaintHistoryListModel.DataBean.OrdersBean ordersBean) {
        LinearLayout ll = holder.getView(R.id.order_com_plaint_history_ll);

        // The listener field is read when the tap happens, so one registered after binding still
        // receives this row's order.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(ordersBean);
                }
            }
        });

        TextView status = holder.getView(R.id.status);
        TextView prodTypeName = holder.getView(R.id.prodTypeName);
        TextView flyno = holder.getView(R.id.flyno);
        TextView serviceTime = holder.getView(R.id.serviceTime);
        TextView start_position = holder.getView(R.id.start_position);
        TextView end_position = holder.getView(R.id.end_position);
        TextView totalPrice = holder.getView(R.id.totalPrice);
        TextView carLevelName = holder.getView(R.id.carLevelName);
        TextView ditail = holder.getView(R.id.fee_deduction_history_detail);
        TextView appealTime = holder.getView(R.id.fee_deduction_history_detail_time);


        ListView addr_listview = holder.getView(R.id.address_lv);
        ListView reply_listview = holder.getView(R.id.reply_lv);
        LinearLayout labelContainer = holder.getView(R.id.ll_label_container);
        // Each field below is written only when its value is non-empty; otherwise the view keeps
        // whatever text it already holds, except the flight number, which is cleared.
        if (!TextUtils.isEmpty(ordersBean.getReplyStatus())) {
            status.setText(ordersBean.getReplyStatus());
            // The color is applied only together with a non-empty status text, so a row without a
            // status keeps both its previous text and color.
            status.setTextColor(ordersBean.getReplyColor());
        }

        if (!TextUtils.isEmpty(ordersBean.getProdTypeName())) {
            prodTypeName.setText(ordersBean.getProdTypeName());
        }
        if (!TextUtils.isEmpty(ordersBean.getFlyno())) {
            flyno.setText(ordersBean.getFlyno());
        } else {
            flyno.setText("");
        }
        if (!TextUtils.isEmpty(ordersBean.getServiceTime())) {
            serviceTime.setText(ordersBean.getServiceTime());
        }
        if (!TextUtils.isEmpty(ordersBean.getTotalPrice())) {
            // The yuan sign is prepended to the price exactly as returned, e.g. 120 shows as ¥120.
            totalPrice.setText("¥" + ordersBean.getTotalPrice());
        }
        if (!TextUtils.isEmpty(ordersBean.getCarLevelName())) {
            carLevelName.setText(ordersBean.getCarLevelName());
        }
        if (!TextUtils.isEmpty(ordersBean.getDetail())) {
            ditail.setText(ordersBean.getDetail());
        }

        if (!TextUtils.isEmpty(ordersBean.getAppealTime())) {
            appealTime.setText(ordersBean.getAppealTime());
        }
        if (!TextUtils.isEmpty(ordersBean.getStartPosition())) {
            start_position.setText(ordersBean.getStartPosition());
        }

        if (!TextUtils.isEmpty(ordersBean.getEndPosition())) {
            end_position.setText(ordersBean.getEndPosition());
        }

        List<String> itemBeans = ordersBean.getShowLabels();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            // Padding and margins are pixel values, and the text size is 14 scaled pixels,
            // matching the tags drawn by OrderComplaintAdapter.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (String itemBean : itemBeans) {
                TextView itemNew = new TextView(mContext);
                itemNew.setText(itemBean);
                itemNew.setBackgroundResource(R.drawable.bg_comb_order_details_type_tag);
                itemNew.setPadding(4, 2, 4, 2);
                itemNew.setTextSize(TypedValue.COMPLEX_UNIT_SP , 14);
                layoutParams.setMargins(4, 0, 4, 0);
                itemNew.setLayoutParams(layoutParams);
                labelContainer.addView(itemNew); // 这里的 layout 是包含所有tag的容器
            }
        }


        // With passing list A, B the list shows A then B; when the list is null or empty no
        // adapter is set here, so the ListView keeps whatever adapter it had before.
        if (ordersBean.getPassingList() != null && ordersBean.getPassingList().size() > 0) {
            List<CarpoolingAddDetail> passing = new ArrayList<>();
            if (ordersBean.getPassingList() != null && ordersBean.getPassingList().size() != 0) {

                for (OrderComplaintHistoryListModel.DataBean.OrdersBean.PassingListBean passings : ordersBean.getPassingList()) {
                    CarpoolingAddDetail item = new CarpoolingAddDetail();
                    item.setPosition(passings.getPassingPosition());
                    passing.add(item);
                }
            }
            addr_listview.setAdapter(new OrderComplaintAddrPointAdapter(mContext, passing));
        }

        // The reply list from the order is handed to the adapter directly; a null or empty list
        // instead hides the ListView with GONE, which also frees its space in the row.
        if (ordersBean.getReply() != null && ordersBean.getReply().size() > 0) {

            reply_listview.setAdapter(new OrderComplaintHistoryReplyAdapter(mContext, ordersBean.getReply()));
        }else {
            reply_listview.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the owning screen; receives the complaint history record of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(OrderComplaintHistoryListModel.DataBean.OrdersBean data);
    }

    /**
     * Null is ignored, so this method can replace a listener but never clear it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }
}
