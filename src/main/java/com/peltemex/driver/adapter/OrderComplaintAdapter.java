/*
 * Binds order records from OrderComplaintListModel to rows of a recycler list, filling text views
 * with the order's fields, adding one styled tag per show label, and giving a nested ListView the
 * order's route points through OrderComplaintAddrPointAdapter. The route list holds the passing
 * positions in their given order followed by the end position, so it always has at least one
 * entry. A tap on the row's outer layout hands the bound order to the listener registered through
 * setOnItemClickListener; until one is registered, taps do nothing.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.CarpoolingAddDetail;
import com.peltemex.driver.models.OrderComplaintListModel;

import java.util.ArrayList;
import java.util.List;

public class OrderComplaintAdapter extends CommonRecyclerAdapter<OrderComplaintListModel.DataBean.OrdersBean> {

    /**
     * Stays null until setOnItemClickListener receives a non-null listener; the click handler
     * checks for null before calling it.
     */
    private OnItemClickListener onItemClickListener;

    public OrderComplaintAdapter(Context context, int layoutId, List<OrderComplaintListModel.DataBean.OrdersBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, final OrderComplaintListModel.DataBean.OrdersBean ordersBean) {
        LinearLayout ll = holder.getView(R.id.ll);
        TextView prodTypeName = holder.getView(R.id.prodTypeName);
        TextView flyno = holder.getView(R.id.flyno);
        TextView serviceTime = holder.getView(R.id.serviceTime);
        TextView totalPrice = holder.getView(R.id.totalPrice);
        TextView startposioton = holder.getView(R.id.startposioton);
        TextView carLevelName = holder.getView(R.id.carLevelName);
        ListView listview = holder.getView(R.id.address_lv);

        LinearLayout labelContainer = holder.getView(R.id.ll_label_container);
        prodTypeName.setText(ordersBean.getProdTypeName());
        flyno.setText(ordersBean.getFlyno());
        serviceTime.setText(ordersBean.getServiceTime());
        // The price is concatenated as returned after the yuan sign, with no formatting, so a
        // value of 58.5 shows as ¥58.5.
        totalPrice.setText("¥" + ordersBean.getTotalPrice());
        startposioton.setText(ordersBean.getStartPosition());
        carLevelName.setText(ordersBean.getCarLevelName());
        // ordersBean is captured by the final parameter while the listener field is read at click
        // time, so a listener registered after binding still receives this row's order.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(ordersBean);
                }
            }
        });

        List<String> itemBeans = ordersBean.getShowLabels();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            // Padding and margins given to setPadding and setMargins are in pixels, while the text
            // size is 14 in scaled pixels, so tags keep the same spacing on every screen density
            // but their text follows the user's font scale.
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

        // With passing list A, B and end position C the route shows A, B, C; with a null or empty
        // passing list it shows only C.
        if (ordersBean.getPassingList() != null && ordersBean.getPassingList().size() > 0) {
            List<CarpoolingAddDetail> passing = new ArrayList<>();
            if (ordersBean.getPassingList() != null && ordersBean.getPassingList().size() != 0) {

                for (OrderComplaintListModel.DataBean.OrdersBean.PassingListBean passings : ordersBean.getPassingList()) {
                    CarpoolingAddDetail item = new CarpoolingAddDetail();
                    item.setPosition(passings.getPassingPosition());
                    passing.add(item);
                }
            }
            CarpoolingAddDetail item = new CarpoolingAddDetail();
            item.setPosition(ordersBean.getEndPosition());
            passing.add(item);
            listview.setAdapter(new OrderComplaintAddrPointAdapter(mContext, passing));
        } else {
            List<CarpoolingAddDetail> list = new ArrayList<>();
            CarpoolingAddDetail item = new CarpoolingAddDetail();
            item.setPosition(ordersBean.getEndPosition());
            list.add(item);
            listview.setAdapter(new OrderComplaintAddrPointAdapter(mContext, list));
        }
    }

    /**
     * Implemented by the screen that owns the list; receives the full order of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(OrderComplaintListModel.DataBean.OrdersBean data);
    }

    /**
     * A null argument is ignored, so a listener once set cannot be removed through this method.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }
}
