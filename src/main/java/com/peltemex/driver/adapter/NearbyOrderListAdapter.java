/*
 * Shows carpool orders as RecyclerView cards and reports a tap on a card to one optional listener.
 * Each bind fills the card from a CarpoolOrdermModel.DataBean: product type, flight number,
 * service date and time, driver price, a nested two-row list of start and end addresses, passenger
 * count and carpool subsidy. The holder looks up every view once when it is created, so binding
 * only sets values.
 */
package com.peltemex.driver.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder;
import com.peltemex.driver.models.CarpoolOrdermModel;
import com.peltemex.driver.views.widget.ListViewNoClick;

import java.util.ArrayList;
import java.util.List;

public class NearbyOrderListAdapter extends com.peltemex.driver.adapter.recyclerview.CommonAdapter<CarpoolOrdermModel.DataBean, NearbyOrderListAdapter.ViewHolder> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CarpoolOrdermModel.DataBean bean);
    }


    @Override
    public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                inflateView(R.layout.frament_pooled_order_recyclerview_item, parent));
    }

    @Override
    public void bindCustomViewHolder(final ViewHolder holder, final CarpoolOrdermModel.DataBean rideShareBean, int position) {
        // A fresh listener is set on every bind so that it captures the bean now shown in this
        // reused holder, not the bean from an earlier position.
        holder.listItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(rideShareBean);
                }
            }
        });
        holder.tv_id.setText(rideShareBean.getProdTypeName());
        TextView tv_trans_info = holder.tv_trans_info;
        // A null or empty flight number clears any earlier text on a reused holder.
        if(!TextUtils.isEmpty(rideShareBean.getFlyno())) {
            tv_trans_info.setText(rideShareBean.getFlyno());
        } else {
            tv_trans_info.setText("");
        }
        holder.tv_service_date.setText(rideShareBean.getServicedate());
        holder.tv_service_time.setText(rideShareBean.getServicetime());

        // The price is the yen sign, a space and the driver price, so a price of 120 reads "¥
        // 120".
        holder.tv_price.setText("¥ " + String.valueOf(rideShareBean.getDriverPrice()));


        ListViewNoClick lv_address_poi = holder.listViewNoClick;
        // Start comes before end, so the nested list shows the start address in its first row and
        // the end address in its second.
        List<String> listAddr = new ArrayList<>();
        listAddr.add(rideShareBean.getStartPosition());
        listAddr.add(rideShareBean.getEndPosition());
        // A new address adapter is built on every bind rather than kept on the holder.
        PeltemexCarPooledAddressAdapter myAdapter = new PeltemexCarPooledAddressAdapter(getContext());
        lv_address_poi.setAdapter(myAdapter);
        myAdapter.setDatas(listAddr);

        LinearLayout set_seat_number_ll = holder.set_seat_number_ll;
        TextView tv_num = holder.tv_num;
        // A count of 0 hides the seat row entirely. Any other count, such as 3, shows the row with
        // "3" in tv_num.
        if (rideShareBean.getCustomerNum() == 0) {
            set_seat_number_ll.setVisibility(View.GONE);
        } else {
            set_seat_number_ll.setVisibility(View.VISIBLE);
            tv_num.setText(String.valueOf(rideShareBean.getCustomerNum()));
        }
        holder.tv_tv_reward.setText(String.valueOf(rideShareBean.getCarpoolSubsidy()));
    }

    /**
     * Looks up each card view once by id, so binding does no view searches.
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

        }
    }

}
