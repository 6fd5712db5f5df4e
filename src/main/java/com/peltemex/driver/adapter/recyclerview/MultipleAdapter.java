package com.peltemex.driver.adapter.recyclerview;

/**
 * CommonAdapter with several row types: subclasses give each position's type.
 */
public abstract class MultipleAdapter<T, VH extends BaseViewHolder> extends CommonAdapter<T, VH> {

    @Override
    public int getItemViewType(int position) {
        return customItemViewType(position);
    }

    public abstract int customItemViewType(int position);
}
