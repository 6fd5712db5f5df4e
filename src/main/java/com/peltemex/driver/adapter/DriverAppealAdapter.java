/*
 * Shows driver appeal records in a RecyclerView, one row per DataBean. The adapter keeps the list
 * it was given and reads it by position on every bind. addData, removeData and AddAllData change
 * that list and then send the matching notify call, so the view redraws only the changed row, or
 * every row after a full replace. Each row's views are looked up once in its holder and reused on
 * later binds.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.DriverAppealModel;

import java.util.List;

public class DriverAppealAdapter extends RecyclerView.Adapter<DriverAppealAdapter.DriverAppealViewHolder> {

    /**
     * This holds the caller's list by reference, so changes made here and by the caller show up on
     * both sides; it must be non-null because getItemCount calls size on it.
     */
    private List<DriverAppealModel.DataBean> mDatas;
    private LayoutInflater mInflater;

    public DriverAppealAdapter(Context context, List<DriverAppealModel.DataBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public DriverAppealAdapter.DriverAppealViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType)
    {
        // Passing attachToRoot as false lets RecyclerView attach the row itself, while parent
        // still supplies the layout params for the item layout.
        return new DriverAppealViewHolder(
                mInflater.inflate(R.layout.driver_allege_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DriverAppealViewHolder holder, final int position)
    {
        DriverAppealModel.DataBean item = mDatas.get(position);
        if(item == null)
            return;

        // Status codes 1, 2 and 3 each set the icon, the status text colour and the label together
        // as one set.
        if(item.getStatus()==1){
            holder.alleege_image.setImageResource(R.drawable.icon_driver_appeal_procuess);
            holder.alleege_status.setTextColor(Color.parseColor("#f8b62d"));
            holder.alleege_status.setText("处理中");
        }else if(item.getStatus()==2){
            holder.alleege_image.setImageResource(R.drawable.icon_driver_appeal_ok);
            holder.alleege_status.setTextColor(Color.parseColor("#22ac38"));
            holder.alleege_status.setText("申述成功");
        }else if(item.getStatus()==3){
            holder.alleege_status.setText("申诉失败");
            holder.alleege_status.setTextColor(Color.parseColor("#e05a00"));
            holder.alleege_image.setImageResource(R.drawable.icon_driver_appeal_fail);
        }

        // The reply text and its container are shown or hidden together, so an empty or null reply
        // hides a block that a previous row bound to this holder had made visible.
        if(!TextUtils.isEmpty(item.getReply())){
            holder.alleege_result.setVisibility(View.VISIBLE);
            holder.alleege_result_ll.setVisibility(View.VISIBLE);
            holder.alleege_result.setText(item.getReply());
        }else{
            holder.alleege_result_ll.setVisibility(View.GONE);
            holder.alleege_result.setVisibility(View.GONE);
        }

        // Empty detail or time clears the previous text.
        if(!TextUtils.isEmpty(item.getDetail()))
            holder.alleege_feekback.setText(item.getDetail());
        else
            holder.alleege_feekback.setText("");
        if(!TextUtils.isEmpty(item.getAppealTime()))
            holder.alleege_time.setText(item.getAppealTime());
        else
            holder.alleege_time.setText("");
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    /**
     * position may run from 0 to size inclusive; outside that range List.add throws before any
     * notify call is made.
     */
    public void addData(int position,DriverAppealModel.DataBean data) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * This removes by int index, not by object, and notifyItemRemoved lets the rows below shift up
     * with an animation.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * This replaces the whole contents; notifyDataSetChanged is used because the old and new lists
     * may differ in size and have no mapping from item to item.
     */
    public void AddAllData(List<DriverAppealModel.DataBean> modifyData) {
        reset(modifyData);
        notifyDataSetChanged();
    }

    /**
     * Clears before copying; passing this adapter's own list leaves it as it is. A null list throws
     * after the clear.
     */
    private void reset(List<DriverAppealModel.DataBean> modifyData){
        if(modifyData == mDatas)
            return;
        mDatas.clear();
        mDatas.addAll(modifyData);
    }

    /**
     * This stores the listener in the public field and replaces any earlier one; null is accepted.
     */
    public void SetOnItemClickLitener(OnItemClickLitener clickLitener) {
        this.monItemClickLitener = clickLitener;
    }
    public OnItemClickLitener monItemClickLitener;
    /**
     * The callback receives the clicked view and its adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View v, int position);
    }

    /**
     * As a non-static inner class, each holder keeps a reference to its adapter; its view fields
     * are filled once per inflated row and reused on every later bind.
     */
    class DriverAppealViewHolder extends RecyclerView.ViewHolder {

       TextView alleege_time;
        TextView alleege_result;
        TextView alleege_feekback;
        TextView alleege_status;
        ImageView alleege_image;
        LinearLayout alleege_result_ll;

        public DriverAppealViewHolder(View view) {
            super(view);
            alleege_image = (ImageView) view.findViewById(R.id.alleege_image);
            alleege_status = (TextView) view.findViewById(R.id.alleege_status);
           alleege_result_ll=(LinearLayout)view.findViewById(R.id.alleege_result_ll);
            alleege_result = (TextView) view.findViewById(R.id.alleege_result);
            alleege_feekback = (TextView) view.findViewById(R.id.alleege_feekback);
            alleege_time = (TextView) view.findViewById(R.id.alleege_time);
        }
    }
}
