/*
 * Shows shared trips in a RecyclerView through the project's recyclerview CommonAdapter, with a
 * ViewHolder that looks up its views once at creation. Each bind either fills the seat-info block
 * with the trip's begin time, seat count, start and end positions, or hides that block and the
 * foot view for an item flagged isAddFootView.
 */
package com.peltemex.driver.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder;
import com.peltemex.driver.models.QueryShareTripModel;

public class PeltemexCarPoolingAdapter extends com.peltemex.driver.adapter.recyclerview.CommonAdapter<QueryShareTripModel.DataBean, PeltemexCarPoolingAdapter.ViewHolder> {

    /**
     * The constructor takes neither a context nor a list.
     */
    public PeltemexCarPoolingAdapter() {
    }

    @Override
    public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View v = inflateView(R.layout.peltemex_car_pooling_recycler_item, parent);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void bindCustomViewHolder(ViewHolder holder, QueryShareTripModel.DataBean mBean, int position) {
        LinearLayout seat_info_ll = holder.seat_info_ll;
        View FootView = holder.FootView;

        // Both branches set the visibility of both views, so a holder reused between a footer item
        // and a trip item shows the right one; a footer item leaves the text fields as they were.
        if (mBean.isAddFootView()) {
            seat_info_ll.setVisibility(View.GONE);
            FootView.setVisibility(View.GONE);

        } else {
            seat_info_ll.setVisibility(View.VISIBLE);
            holder.service_time.setText(mBean.getBeginTime());
            holder.seatnumber.setText(String.valueOf(mBean.getSeatNum()));
            holder.start_position.setText(mBean.getStartPosition());
            holder.end_position.setText(mBean.getEndPosition());
            FootView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Caches the row's views by id at construction, so binding does no lookups. seat_info_ll and
     * FootView are private but still read directly by the outer adapter, which Java allows for
     * inner classes.
     */
    class ViewHolder extends BaseViewHolder {
        public TextView service_time, seatnumber, start_position, end_position;
        private LinearLayout seat_info_ll;
        private View FootView;

        public ViewHolder(View view) {
            super(view);
            service_time = (TextView) view.findViewById(R.id.service_time);
            seatnumber = (TextView) view.findViewById(R.id.seatnumber);
            start_position = (TextView) view.findViewById(R.id.start_position);
            end_position = (TextView) view.findViewById(R.id.end_position);

            seat_info_ll = (LinearLayout) view.findViewById(R.id.seat_info_ll);
            FootView = view.findViewById(R.id.foot_view);


        }
    }
}
