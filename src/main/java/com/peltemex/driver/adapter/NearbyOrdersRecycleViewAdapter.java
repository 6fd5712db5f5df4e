/*
 * Shows a carpool screen in one RecyclerView whose first row differs from the rest. Position 0 is
 * a header with a ListView that shows the driver's daily line through NearbyOrdersAdapter. Every
 * later position is an order card with addresses, price, seat count, subsidy and an optional flow
 * of award tags. Items arrive as QueryCarpoolOrderByLineInt and are cast to each row's bean type,
 * so the list must hold a DriverDailyLineBean first and CarPoolListBean items after it.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder;
import com.peltemex.driver.adapter.recyclerview.MultipleAdapter;
import com.peltemex.driver.models.QueryCarpoolOrderByLineInt;
import com.peltemex.driver.models.QueryCarpoolOrderByLineModel;
import com.peltemex.driver.views.widget.ListViewNoClick;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class NearbyOrdersRecycleViewAdapter extends MultipleAdapter<QueryCarpoolOrderByLineInt, BaseViewHolder> {

    private Context con;
    private OnItemClickListener onItemClickListener;
    /**
     * Set in createCustomViewHolder and read later by the award tag adapter's getView.
     */
    public LayoutInflater mInflater;

    public NearbyOrdersRecycleViewAdapter(Context con) {
        this.con = con;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(QueryCarpoolOrderByLineInt rideShareBean);
    }

    /**
     * Only the first row is a header: position 0 gives type 0, and positions 1, 2, 3 and on give
     * type 1.
     */
    @Override
    public int customItemViewType(int position) {
        if (0 == position)
            return 0;
        else
            return 1;
    }

    @Override
    public BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // A holder is always created before it is bound, so this assignment makes mInflater ready
        // for the award tag views built in bindCustomViewHolder.
        mInflater = LayoutInflater.from(getContext());
        switch (viewType) {
            case 0:
                return new ListViewHolder(inflateView(R.layout.nearby_orders_listview, parent));
            case 1:
                return new ViewHolder(
                        inflateView(R.layout.frament_pooled_order_recyclerview_item, parent));
        }
        // customItemViewType yields only 0 or 1, so this line is reached only for some other type.
        return null;
    }

    @Override
    public void bindCustomViewHolder(BaseViewHolder holder, final QueryCarpoolOrderByLineInt rideShareBean, int position) {
        // Each case casts the holder to the class it was created with, so the type here must match
        // the one given to createCustomViewHolder.
        switch (getItemViewType(position)) {
            case 0:
                ListViewHolder vh = (ListViewHolder) holder;
                // Throws ClassCastException if the first item is not a DriverDailyLineBean.
                QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean dailyLineBean = (QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean) rideShareBean;
                ListView listView = vh.listView;
                // A new one-item adapter is built on every bind, so the header list always shows
                // exactly that one daily line.
                NearbyOrdersAdapter adapter = new NearbyOrdersAdapter(getContext());
                listView.setAdapter(adapter);
                List<QueryCarpoolOrderByLineModel.DataBean.DriverDailyLineBean> daily = new ArrayList<>();
                daily.add(dailyLineBean);
                adapter.setDatas(daily);
                break;
            case 1:
                ViewHolder viewHolder = (ViewHolder) holder;
                // A null item leaves the card as it was and registers no click listener.
                if (rideShareBean == null)
                    break;
                viewHolder.listItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(rideShareBean);
                        }
                    }
                });
                // Items after the first must be CarPoolListBean; otherwise this cast throws.
                QueryCarpoolOrderByLineModel.DataBean.CarPoolListBean carPoolListBean = (QueryCarpoolOrderByLineModel.DataBean.CarPoolListBean) rideShareBean;
                viewHolder.tv_id.setText(carPoolListBean.getProdTypeName());
                TextView tv_trans_info = viewHolder.tv_trans_info;
                // A null or empty flight number clears any earlier text on a reused holder.
                if (!TextUtils.isEmpty(carPoolListBean.getFlyno())) {
                    tv_trans_info.setText(carPoolListBean.getFlyno());
                } else {
                    tv_trans_info.setText("");
                }
                viewHolder.tv_service_date.setText(carPoolListBean.getServicedate());
                viewHolder.tv_service_time.setText(carPoolListBean.getServicetime());
                // Uses the same format as the other cards, so a driver price of 85 reads "¥ 85".
                viewHolder.tv_price.setText("¥ " + String.valueOf(carPoolListBean.getDriverPrice()));

                ListViewNoClick lv_address_poi = viewHolder.listViewNoClick;
                List<String> listAddr = new ArrayList<>();
                // The start address goes first and the end address second in the nested list.
                listAddr.add(carPoolListBean.getStartPosition());
                listAddr.add(carPoolListBean.getEndPosition());
                PeltemexCarPooledAddressAdapter myAdapter = new PeltemexCarPooledAddressAdapter(getContext());
                lv_address_poi.setAdapter(myAdapter);
                myAdapter.setDatas(listAddr);

                LinearLayout set_seat_number_ll = viewHolder.set_seat_number_ll;
                TextView tv_num = viewHolder.tv_num;
                // Zero customers hides the seat row. Any other count, such as 2, shows the row
                // with "2".
                if (carPoolListBean.getCustomerNum() == 0) {
                    set_seat_number_ll.setVisibility(View.GONE);
                } else {
                    set_seat_number_ll.setVisibility(View.VISIBLE);
                    tv_num.setText(String.valueOf(carPoolListBean.getCustomerNum()));
                }
                viewHolder.tv_tv_reward.setText(String.valueOf(carPoolListBean.getCarpoolSubsidy()));

                View top_award_flowlay_view = viewHolder.top_award_flowlay_view;
                RelativeLayout carpool_order_award_flowlay_rl = viewHolder.carpool_order_award_flowlay_rl;
                TagFlowLayout tagFlowLayout = viewHolder.tagFlowLayout;
                // The three award views show only for a non-null list with at least one entry; a
                // null or empty list hides all three.
                if (carPoolListBean.getOrderAwardList() != null && carPoolListBean.getOrderAwardList().size() > 0) {
                    tagFlowLayout.setVisibility(View.VISIBLE);
                    carpool_order_award_flowlay_rl.setVisibility(View.VISIBLE);
                    top_award_flowlay_view.setVisibility(View.VISIBLE);
                    List<String> stringList = new ArrayList<>();

                    for (QueryCarpoolOrderByLineModel.OrderAwardBean orderAwardBean : carPoolListBean.getOrderAwardList()) {
                        // For example, description "Night" with an amount rendering as "10" gives
                        // <font color='#1E2D42'>Night</font> <font
                        // color='#EF9B14'>10</font>&#8195, which getView passes through
                        // Html.fromHtml.
                        stringList.add("<font color='#1E2D42'>" + orderAwardBean.getAwardDesc() + "</font>" + " <font color='#EF9B14'>" + orderAwardBean.getAwardAmt() + "</font>&#8195");
                    }

                    // Each tag is inflated without being attached to its parent. Its markup string
                    // then goes through Html.fromHtml, so the description and the amount each show
                    // in their own color.
                    tagFlowLayout.setAdapter(new TagAdapter<String>(stringList) {
                        @Override
                        public View getView(FlowLayout parent, int position, String o) {
                            TextView view = (TextView) mInflater.inflate(R.layout.order_wawd_flowlayout_item, parent, false);
                            view.setText(Html.fromHtml(o));
                            return view;
                        }
                    });
                } else {
                    top_award_flowlay_view.setVisibility(View.GONE);
                    tagFlowLayout.setVisibility(View.GONE);
                    carpool_order_award_flowlay_rl.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Holds the header row's views; only listView is used when binding.
     */
    class ListViewHolder extends BaseViewHolder {
        public TextView time_zhinengpaixu_txt;
        public ListView listView;

        public ListViewHolder(View itemView) {
            super(itemView);
            time_zhinengpaixu_txt = itemView.findViewById(R.id.time_zhinengpaixu_txt);
            listView = itemView.findViewById(R.id.listview);
        }
    }

    /**
     * Holds the order card views plus the three award views, each looked up once when the holder
     * is created.
     */
    class ViewHolder extends BaseViewHolder {
        public View listItemView;
        public TextView tv_id;
        public TextView tv_trans_info, tv_num;

        private LinearLayout set_seat_number_ll;
        public TextView tv_service_date;
        public TextView tv_service_time;
        public TextView tv_price;
        public ListViewNoClick listViewNoClick;
        public TextView tv_tv_reward;
        public TextView grab_txt;

        public View top_award_flowlay_view;
        public TagFlowLayout tagFlowLayout;
        public RelativeLayout carpool_order_award_flowlay_rl;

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
            tv_tv_reward = itemView.findViewById(R.id.tv_tv_reward);
            grab_txt = itemView.findViewById(R.id.grab_txt);

            top_award_flowlay_view = itemView.findViewById(R.id.top_award_flowlay_view);
            carpool_order_award_flowlay_rl = itemView.findViewById(R.id.carpool_order_award_flowlay_rl);
            tagFlowLayout = itemView.findViewById(R.id.carpool_order_awawd_flowlayout);
        }
    }
}
