package com.peltemex.driver.views.WeelView;

import android.content.Context;

/**
 * Text source of a WheelView: each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {

    private final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The text a row shows for the item.
     */
    public String getItemText(T item) {
        return item == null ? "" : item.toString();
    }
}
