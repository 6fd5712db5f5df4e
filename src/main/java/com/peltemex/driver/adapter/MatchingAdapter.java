/*
 * Fills a list of plain strings into rows of the round_matching_listview_item layout, with one
 * title text per row.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;

public class MatchingAdapter extends CommonAdapter<String> {

    public MatchingAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int type) {
        return inflate(R.layout.round_matching_listview_item, parent);
    }

    @Override
    public void onBindViewHolder(View itemView, String item, int position, int type) {
        TextView tv = ViewHolder.get(itemView, R.id.tv_match_title);
        // A null or empty item skips setText, so the title keeps whatever text the row already
        // holds.
        if (!TextUtils.isEmpty(item)) {
            tv.setText(item);
        }
    }
}
