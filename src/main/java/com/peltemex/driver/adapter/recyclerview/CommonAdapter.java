package com.peltemex.driver.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over its own list of items. Subclasses create and bind their holders; the
 * context is the one of the RecyclerView the adapter is attached to.
 */
public abstract class CommonAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mDatas = new ArrayList<>();
    private Context context;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindCustomViewHolder(holder, mDatas.get(position), position);
    }

    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCustomViewHolder(VH holder, T t, int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public Context getContext() {
        return context;
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Replaces all items with those of the list (null = none) and redraws.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void update(List<? extends T> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts the items at the position, the later rows moving down.
     */
    public void insertAll(List<? extends T> list, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mDatas.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }
}
