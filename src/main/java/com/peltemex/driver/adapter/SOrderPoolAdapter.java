/*
 * Shows order-pool addresses as a vertical run of stops. The top divider is hidden on the first
 * row and the bottom divider on the last, so the connecting line runs only between stops. The
 * share label is visible only on the first row, and its text is always set empty.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.ShareNewOrderAddrModel;

public class SOrderPoolAdapter extends CommonAdapter<ShareNewOrderAddrModel> {

    public SOrderPoolAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int itemType) {
        return inflate(R.layout.item_sorder_pool, parent);
    }

    @Override
    public void onBindViewHolder(View view, ShareNewOrderAddrModel modelInfo, final int position, int itemType) {
        View divider_top = ViewHolder.get(view, R.id.divier_top);
        View fix_divider = ViewHolder.get(view, R.id.divier_bottom);
        TextView tv_poi = ViewHolder.get(view, R.id.tv_poi);
        TextView tv_is_share = ViewHolder.get(view, R.id.tv_is_share);

        divider_top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // With a single row, position 0 is also getCount() - 1, so both dividers are hidden.
        fix_divider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        tv_is_share.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        tv_is_share.setText("");

        tv_poi.setText(modelInfo.getAddr());
    }
}
