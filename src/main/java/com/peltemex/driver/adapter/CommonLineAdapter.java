/*
 * Lists saved common routes (QueryShareTripModel.DataBean) in a RecyclerView. The last slot of
 * mDatas always renders as an "add route" footer instead of as a route. getItemViewType decides
 * this by position alone. Route rows show time, seats and both ends. Their delete area posts the
 * bean on the default EventBus for a subscriber to handle, and their edit area opens
 * UpdateCommonLineActivity with the bean. The footer opens CommonCircuitActivity unless the list
 * already has four entries.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.huolicarpooling.CommonCircuitActivity;
import com.peltemex.driver.huolicarpooling.UpdateCommonLineActivity;
import com.peltemex.driver.models.QueryShareTripModel;
import com.peltemex.driver.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 常用线路的适配器
 */
public class CommonLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * This is the caller's own list, not a copy, so addData, removeData and AddAllData change it
     * in place.
     */
    private List<QueryShareTripModel.DataBean> mDatas;

    public CommonLineAdapter(Context context, List<QueryShareTripModel.DataBean>
            datas) {
        mContext = context;
        mDatas = datas;
    }

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType only returns TYPE_ONE or TYPE_TWO, so the null from the default branch
        // is never reached through it.
        switch (viewType) {
            case TYPE_TWO:
                View layout2 = LayoutInflater.from(mContext).inflate(R.layout.common_listview_item_button, parent, false);
                viewHolder = new ViewHolderLineFootButton(layout2);
                break;
            case TYPE_ONE:
                View layout1 = LayoutInflater.from(mContext).inflate(R.layout.listview_common_item, parent, false);
                viewHolder = new CommonLineViewHolder(layout1);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TWO:
                ViewHolderLineFootButton viewholder2 = (ViewHolderLineFootButton) holder;
                viewholder2.commonRouteAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Four entries means three routes plus the footer slot. For example, three
                        // routes and the footer show the "at most three" toast, while two routes
                        // and the footer open the add screen.
                        if (mDatas.size() == 4) {
                            ToastUtil.showShort("最多只能添加三条线路");
                        } else {
                            //常用线路的activity
                            Intent commonCircuitActivity = new Intent(mContext, CommonCircuitActivity.class);
                            mContext.startActivity(commonCircuitActivity);

                        }

                    }
                });
                break;
            case TYPE_ONE:
                CommonLineViewHolder viewHolder = (CommonLineViewHolder) holder;
                TextView service_time = viewHolder.serviceTime;
                TextView seatnumber = viewHolder.seatNumber;
                TextView start_position = viewHolder.startPosition;
                TextView end_position = viewHolder.endPosition;

                // A null bean leaves the four text views as they were from the row's previous
                // binding.
                final QueryShareTripModel.DataBean dataBean = mDatas.get(position);
                if (dataBean != null){
                    service_time.setText(dataBean.getBeginTime());
                    // String.valueOf turns the seat count into text, because an int passed
                    // straight to setText would be read as a string resource id.
                    seatnumber.setText(String.valueOf(dataBean.getSeatNum()));
                    if (!TextUtils.isEmpty(dataBean.getStartPosition())){
                        start_position.setText(dataBean.getStartPosition());
                    } else {
                        start_position.setText("");
                    }
                    if (!TextUtils.isEmpty(dataBean.getEndPosition())){
                        end_position.setText(dataBean.getEndPosition());
                    } else {
                        end_position.setText("");
                    }
                }
                viewHolder.deleteLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean itself is the event, so subscribers receive it by its type and
                        // can find which route to delete.
                        EventBus.getDefault().post(dataBean);
                    }
                });
                viewHolder.updateLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, UpdateCommonLineActivity.class);
                        // The bean goes in as the "data" extra. This compiles only because
                        // DataBean is Serializable or Parcelable.
                        intent.putExtra("data",dataBean);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    class CommonLineViewHolder extends RecyclerView.ViewHolder {
        TextView serviceTime;
        TextView seatNumber;
        TextView startPosition;
        TextView endPosition;
        LinearLayout deleteLl;
        LinearLayout updateLl;

        public CommonLineViewHolder(View itemView) {
            super(itemView);
            serviceTime = itemView.findViewById(R.id.service_time);
            seatNumber = itemView.findViewById(R.id.seatnumber);
            startPosition = itemView.findViewById(R.id.start_position);
            endPosition = itemView.findViewById(R.id.end_position);
            deleteLl = itemView.findViewById(R.id.delete_ll);
            updateLl = itemView.findViewById(R.id.update_ll);
        }
    }

    class ViewHolderLineFootButton extends RecyclerView.ViewHolder {
        LinearLayout commonRouteAdd;
        public ViewHolderLineFootButton(View itemView) {
            super(itemView);
            commonRouteAdd = itemView.findViewById(R.id.common_route_add);
        }
    }

    //创建监听的接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public OnItemClickLitener monItemClickLitener;

    public void SetOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.monItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // The count includes the footer slot, so an empty list shows no footer at all.
        return mDatas.size();
    }

    /**
     * 添加数据
     */
    public void addData(int position, QueryShareTripModel.DataBean data) {
        // Inserting below the last index keeps the footer last: [A, B, F] with position 2 gives
        // [A, B, X, F]. Inserting at size() makes X the new footer.
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 删除数据
     */

    public void removeData(int position) {
        // Removing the last index removes the footer slot, and the entry before it becomes the
        // footer.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 添加列表数据
     */
    public void AddAllData(List<QueryShareTripModel.DataBean> data) {
        // mDatas is cleared before copying, so data must be a different list. Passing mDatas
        // itself would leave it empty.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type is decided by position alone, so whatever sits last in mDatas is never shown as a
        // route.
        if ((mDatas.size() - 1) == position) {
            return TYPE_TWO;
        } else {
            return TYPE_ONE;
        }
    }
}
