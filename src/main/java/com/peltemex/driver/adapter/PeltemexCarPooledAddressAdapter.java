/*
 * Shows a route as one address string per row, with a top divider that turns white on the first
 * row and a bottom divider hidden on the last row. The top divider's original background is saved
 * in the view's own tag on its first bind. That lets a later position restore it when the row is
 * reused.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;

public class PeltemexCarPooledAddressAdapter extends CommonAdapter<String> {
    public PeltemexCarPooledAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.huolicar_pooled_address_item, parent);
    }

    @Override
    public void onBindViewHolder(View view, String str, int position, int viewType) {
        TextView tvAddress = (TextView) ViewHolder.get(view, R.id.peltemex_car_tv_address);
        View divider = ViewHolder.get(view, R.id.divier_bottom);
        View divier_top = ViewHolder.get(view, R.id.divier_top);
        tvAddress.setText(str);
        // The tag key is the divider's id, and the value is a one-element array holding the layout
        // background. It is stored only once, before any position 0 bind replaces the background
        // with white.
        if (divier_top.getTag(R.id.divier_top) == null) {
            divier_top.setTag(R.id.divier_top, new Object[]{divier_top.getBackground()});
        }
        // The first row gets a white top divider; other rows keep the layout's background.
        if (position == 0) {
            divier_top.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            divier_top.setBackgroundDrawable((Drawable) ((Object[]) divier_top.getTag(R.id.divier_top))[0]);
        }
        // mList is the base adapter's list. With three addresses only position 2 hides its bottom
        // divider, and a single address hides it on its only row.
        if (position == mList.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
