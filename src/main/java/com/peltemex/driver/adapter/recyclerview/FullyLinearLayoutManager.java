package com.peltemex.driver.adapter.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a list inside a scroll view: with a wrap_content height the
 * list measures all its rows (LinearLayoutManager's auto-measure), so the outer view scrolls it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
