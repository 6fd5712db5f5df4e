/*
 * Generic RecyclerView adapter base: each row is inflated from one layout id into the shared
 * ViewHolder, and each bind passes that holder and the item at the row's position to the
 * subclass's convert. The adapter reads straight from the list it holds, so that list's size is
 * the row count.
 */
package com.peltemex.driver.huolicarpooling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * @Description 通用的Adapter
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    public abstract void convert(ViewHolder holder, T t);

    /**
     * 加载更多时设置列表的数据
     * @param newDatas
     */
    public void setData(List<T> newDatas){
        // Only swaps the list reference and does not call a notify method, so the caller must
        // trigger the redraw.
        this.mDatas = newDatas;
    }

    /**
     * 获取列表的数据
     */
    public List<T> getData(){
        return mDatas;
    }



    @Override
    public int getItemCount() {
        // A null list makes this throw, so the constructor and setData both expect a non-null
        // list.
        return mDatas.size();
    }

}
