package com.peltemex.driver.views.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over its own list; subclasses create the holders, and each holder gets
 * its item through BaseViewHolder.setData.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Row type of the position (0 unless a subclass says otherwise).
     */
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mObjects.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The adapter's own list (holders may keep it to look at neighbouring items).
     */
    public List<T> getAllData() {
        return mObjects;
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        int start = mObjects.size();
        mObjects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    /**
     * Puts the item in place of the one at the position.
     */
    public void update(T object, int position) {
        mObjects.set(position, object);
        notifyItemChanged(position);
    }
}
