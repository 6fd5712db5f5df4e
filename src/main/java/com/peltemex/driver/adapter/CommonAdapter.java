/*
 * Base for ListView adapters: it holds the item list, context and inflater, and leaves row
 * creation and binding to subclasses. getView calls onCreateView only when no recycled view is
 * passed in, and calls onBindViewHolder every time. A subclass therefore has to set every field on
 * each bind. ViewHolder caches child lookups in a SparseArray kept as the row's tag. setDatas
 * swaps the list and refreshes; loadMoreDatas appends to it.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    public List<T> mList;
    public LayoutInflater mInflater;
    public Context mContext;

    public CommonAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public CommonAdapter(Context context, List<T> list) {
        this(context);// 调用本类的其他构造方法
        mList = list;
    }

    @Override
    public int getCount() {
        // Both a null and an empty list give 0 rows.
        return mList == null || mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        T model = mList.get(position);

        if (convertView == null) {
            convertView = onCreateView(parent, type);
        }

        onBindViewHolder(convertView, model, position, type);

        return convertView;
    }

    public abstract View onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(View view, T model, int position, int type);

    public View inflate(int resId, ViewGroup container) {
        // Passing false for attachToRoot applies the parent's layout params but leaves adding the
        // view to the ListView.
        return mInflater.inflate(resId, container, false);
    }

    public void setDatas(List<T> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * If mList is still null, the new items are dropped and only a refresh happens, so setDatas
     * must come first. addAll changes the list object passed to setDatas.
     */
    public void loadMoreDatas(List<T> list) {
        if (mList != null) {
            mList.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mList;
    }

    public static class ViewHolder {

        public static <T extends View> T get(View view, int id) {
            // The row's tag is reserved for this cache; a tag holding any other object type makes
            // the cast throw ClassCastException.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }

    }

}
