/*
 * Binds published shared-trip routes into list rows and marks at most one row with a red dot: the
 * row whose id, as a string, equals matchedId. Tapping a row's seat area hides a visible dot,
 * resets matchedId and passes the item to the registered click listener.
 */
package com.peltemex.driver.huolicarpooling.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.QueryShareTripModel;

import java.util.List;

/**
 * 已发布路线列表适配器
 */

public class PublishedRouteListAdapter extends CommonAdapter<QueryShareTripModel.DataBean> {

    private OnItemClickListener onItemClickListener;
    /**
     * Empty means no row shows the red dot; setMatchedId redraws every row so the dot moves at
     * once.
     */
    private String matchedId = "";//被匹配订单id

    public PublishedRouteListAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    public void setMatchedId(String matchedId) {
        this.matchedId = matchedId;
        notifyDataSetChanged();
    }

    @Override
    public void convert(final ViewHolder holder, final QueryShareTripModel.DataBean entity) {
        final ImageView redDotImg = holder.getView(R.id.list_item_red_dot);
        TextView serviceTime = holder.getView(R.id.service_time);
        TextView seatNumber = holder.getView(R.id.seatnumber);
        TextView startPosition = holder.getView(R.id.start_position);
        TextView endPosition = holder.getView(R.id.end_position);
        LinearLayout seatInfoLl = holder.getView(R.id.seat_info_ll);
        View footView = holder.getView(R.id.foot_view);
        TextView timeOut = holder.getView(R.id.time_out);
        // Footer entries hide the seat area and the foot view and leave the text fields unset;
        // because the click listener sits on the seat area, footer rows take no taps.
        if (entity.isAddFootView()) {

            seatInfoLl.setVisibility(View.GONE);
            footView.setVisibility(View.GONE);
        } else {
            seatInfoLl.setVisibility(View.VISIBLE);
            serviceTime.setText(entity.getBeginTime());
            seatNumber.setText(String.valueOf(entity.getSeatNum()));
            startPosition.setText(entity.getStartPosition());
            endPosition.setText(entity.getEndPosition());
            footView.setVisibility(View.VISIBLE);
        }

        // Only 1 and 0 change the time-out label; any other value keeps whatever visibility the
        // recycled holder had before.
        if (entity.getOutLine() == 1) {

            timeOut.setVisibility(View.VISIBLE);
        } else if(entity.getOutLine() == 0){
            timeOut.setVisibility(View.GONE);
        }
        seatInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    //点击项消除红点
                    if (redDotImg.isShown()) {
                        redDotImg.setVisibility(View.GONE);
                        matchedId = "";
                    }
                    onItemClickListener.onItemClick(entity);
                }
            }
        });
        // Example: with matchedId "42" and an entity id of 42, the two strings are equal and the
        // dot shows; every other row hides it, which also clears dots left on recycled holders.
        if (!TextUtils.isEmpty(matchedId) && matchedId.equals(String.valueOf(entity.getId()))) {
            redDotImg.setVisibility(View.VISIBLE);
        } else {
            redDotImg.setVisibility(View.GONE);
        }

    }


    /**
     * 设置RecycleView点击监听接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // A null argument is ignored, so once a listener is set it stays in place.
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * RecycleView点击监听 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(QueryShareTripModel.DataBean dataBean);
    }


}
