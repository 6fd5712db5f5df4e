/*
 * Binds each pooled-order DataBean to one card in a RecyclerView list: product type, flight
 * number, service date and time, driver price, a two-row start/end address list, a seat count and
 * a tag row of order awards. createCustomViewHolder inflates the card and also captures the
 * LayoutInflater that the award tags use later, so binding relies on a holder having been created
 * first. Row taps are passed, with the bound bean, to the OnItemClickListener set by the caller.
 * Every visibility is set again on each bind, so recycled cards carry no state over from earlier
 * rows.
 */
package com.peltemex.driver.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder;
import com.peltemex.driver.models.SOrderByOrderIdModel;
import com.peltemex.driver.views.widget.ListViewNoClick;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic parameters tie the base CommonAdapter to DataBean items and this class's ViewHolder,
 * whose create and bind hooks are the two overrides below.
 */
public class ShareListAdapter extends com.peltemex.driver.adapter.recyclerview.CommonAdapter<SOrderByOrderIdModel.DataBean, ShareListAdapter.ViewHolder> {

    /**
     * Set on every createCustomViewHolder call and read inside the award TagAdapter; it stays null
     * until the first holder is created.
     */
    public LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    private GrabOrderListener listener;

    @Override
    public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Refreshed here because the award tag views in bindCustomViewHolder inflate through this
        // field rather than through a parent-supplied inflater.
        mInflater = LayoutInflater.from(getContext());
        return new ViewHolder(inflateView(R.layout.frament_pooled_order_recyclerview_item, parent));
    }

    @Override
    public void bindCustomViewHolder(ViewHolder holder, final SOrderByOrderIdModel.DataBean dataBean,final int listPos) {
        if (dataBean != null) {
            // A new listener is attached on each bind, so the captured dataBean is the row now
            // shown, not the one a recycled holder first displayed. With no OnItemClickListener
            // set, the tap is ignored.
            holder.listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(dataBean);
                    }
                }
            });
            holder.tv_id.setText(dataBean.getProdTypeName());
            final TextView tv_trans_info = holder.tv_trans_info;
            final String flyno = dataBean.getFlyno();
            // An empty flight number clears the view's current text.
            if (!TextUtils.isEmpty(flyno)) {
                tv_trans_info.setText(flyno);
            } else {
                tv_trans_info.setText("");
            }
            final TextView tv_service_date = holder.tv_service_date;
            tv_service_date.setText(dataBean.getServicedate());
            final TextView tv_service_time = holder.tv_service_time;
            tv_service_time.setText(dataBean.getServicetime());
            final TextView tv_price = holder.tv_price;
            // String.valueOf keeps the number's default formatting, so a double price of 25.5
            // shows as "¥ 25.5".
            tv_price.setText("¥ " + String.valueOf(dataBean.getDriverPrice()));
            final ListViewNoClick listViewNoClick = holder.listViewNoClick;
            String startPosition = dataBean.getStartPosition();
            String endPosition = dataBean.getEndPosition();
            // Builds exactly two rows, start then end, and a null position is still added as a
            // row.
            List<String> strings = new ArrayList<>();
            strings.add(startPosition);
            strings.add(endPosition);
            // A fresh address adapter is created on every bind, so no address list is shared
            // between cards.
            PeltemexCarPooledAddressAdapter peltemexCarPooledAddressAdapter = new PeltemexCarPooledAddressAdapter(getContext());
            listViewNoClick.setAdapter(peltemexCarPooledAddressAdapter);
            peltemexCarPooledAddressAdapter.setDatas(strings);

            final LinearLayout set_seat_number_ll = holder.set_seat_number_ll;
            final TextView tv_num = holder.tv_num;
            // Zero passengers hides the seat row. Any other count, such as 3, shows the row with
            // the text "3".
            if (dataBean.getCustomerNum() == 0) {
                set_seat_number_ll.setVisibility(View.GONE);
            } else {
                set_seat_number_ll.setVisibility(View.VISIBLE);
                tv_num.setText(String.valueOf(dataBean.getCustomerNum()));
            }

            // Both reward labels are hidden on every bind, so awards appear only through the tag
            // row below.
            holder.tv_reward.setVisibility(View.GONE);
            holder.tv_cn_reward.setVisibility(View.GONE);

            final View top_award_flowlay_view = holder.top_award_flowlay_view;
            final RelativeLayout carpool_order_award_flowlay_rl = holder.carpool_order_award_flowlay_rl;
            final TagFlowLayout tagFlowLayout = holder.tagFlowLayout;
            // Null and empty award lists are treated alike: the divider view, the tags and their
            // container are all hidden.
            if (dataBean.getOrderAwardList() == null || dataBean.getOrderAwardList().size() <= 0) {
                top_award_flowlay_view.setVisibility(View.GONE);
                tagFlowLayout.setVisibility(View.GONE);
                carpool_order_award_flowlay_rl.setVisibility(View.GONE);
            } else {
                tagFlowLayout.setVisibility(View.VISIBLE);
                carpool_order_award_flowlay_rl.setVisibility(View.VISIBLE);
                top_award_flowlay_view.setVisibility(View.VISIBLE);

                List<String> stringList = new ArrayList<>();
                for (SOrderByOrderIdModel.OrderAwardBean orderAwardBean : dataBean.getOrderAwardList()) {
                    // Each award becomes an HTML snippet: the description and the amount in two
                    // coloured font spans separated by a space, followed by an em-space reference.
                    // For example, an award "Night" with amount 10 shows "Night 10" in two
                    // colours.
                    stringList.add("<font color='#1E2D42'>" + orderAwardBean.getAwardDesc() + "</font>" + " " + "<font color='#EF9B14'>" + orderAwardBean.getAwardAmt() + "</font>" + "&#8195");
                }

                // A new TagAdapter replaces the previous one on each bind. Its getView inflates
                // one TextView per string through mInflater and renders the markup with
                // Html.fromHtml.
                tagFlowLayout.setAdapter(new TagAdapter<String>(stringList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                        tv.setText(Html.fromHtml(s));
                        return tv;
                    }
                });

            }
        }
    }

    /**
     * Receives the bean of the tapped card, as captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(SOrderByOrderIdModel.DataBean dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface GrabOrderListener {
        void grabOrder(String price);
    }

    public void setOnGrabOrderListener(GrabOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every child view once, when the holder is created. Each id must exist in the
     * inflated item layout, or findViewById leaves that field null.
     */
    class ViewHolder extends BaseViewHolder {
        public View listItemView;
        public TextView tv_id;
        public TextView tv_trans_info;
        public LinearLayout set_seat_number_ll;
        public TextView tv_num;
        public TextView tv_service_date;
        public TextView tv_service_time;
        public TextView tv_price;
        public ListViewNoClick listViewNoClick;
        public TextView tv_cn_reward;
        public TextView tv_tv_reward;
        public TextView grab_txt;
        public TextView tv_reward;
        public View top_award_flowlay_view;
        public RelativeLayout carpool_order_award_flowlay_rl;
        public TagFlowLayout tagFlowLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            listItemView = itemView.findViewById(R.id.list_item_view);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_trans_info = itemView.findViewById(R.id.tv_trans_info);
            set_seat_number_ll = itemView.findViewById(R.id.set_seat_number_ll);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_service_date = itemView.findViewById(R.id.tv_service_date);
            tv_service_time = itemView.findViewById(R.id.tv_service_time);
            tv_price = itemView.findViewById(R.id.tv_price);
            listViewNoClick = itemView.findViewById(R.id.lv_address_poi);
            tv_cn_reward = itemView.findViewById(R.id.tv_cn_reward);
            tv_tv_reward = itemView.findViewById(R.id.tv_tv_reward);
            grab_txt = itemView.findViewById(R.id.grab_txt);
            tv_reward = itemView.findViewById(R.id.tv_reward);
            top_award_flowlay_view = itemView.findViewById(R.id.top_award_flowlay_view);
            carpool_order_award_flowlay_rl = itemView.findViewById(R.id.carpool_order_award_flowlay_rl);
            tagFlowLayout = itemView.findViewById(R.id.carpool_order_awawd_flowlayout);
        }
    }
}
