/*
 * Lists the address points of a carpool order, one row each. The first and last points get their
 * own icons, and the address names can be disabled as a group through a flag passed to the
 * constructor.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CarpoolingAddDetail;

import java.util.List;

public class NewOrderAddrPointAdapter extends CommonAdapter<CarpoolingAddDetail> {


    /**
     * Stays false with the two-argument constructor; only the three-argument constructor sets it.
     */
    private boolean isPlay = false;

    public NewOrderAddrPointAdapter(Context context, List<CarpoolingAddDetail> orderLines) {
        super(context, orderLines);

    }

    public NewOrderAddrPointAdapter(Context context, List<CarpoolingAddDetail> orderLines, boolean isPlaying) {
        super(context, orderLines);
        this.isPlay = isPlaying;
    }

    @Override
    public View onCreateView(ViewGroup parent, int type) {
        return inflate(R.layout.neworder_item_addr_point, parent);
    }

    @Override
    public void onBindViewHolder(View itemView, CarpoolingAddDetail item, int position, int type) {
        ImageView mImgPoint = ViewHolder.get(itemView, R.id.img_point);
        TextView mTxtAddrName = ViewHolder.get(itemView, R.id.tv_addr_name);
        mTxtAddrName.setText(item.getPosition());


        // The first row gets the start icon and the last row gets the end icon; middle rows get no
        // call. With one item, position 0 is also getCount() - 1, and the start icon wins because
        // its check comes first.
        if (position == 0) {
            mImgPoint.setBackgroundResource(R.drawable.icon_start_location);
        } else if (position == getCount() - 1) {
            mImgPoint.setBackgroundResource(R.drawable.icon_end_location);
        }

        // While isPlay is true every address name is disabled; otherwise every name is enabled.
        if (isPlay) {
            mTxtAddrName.setEnabled(false);
        } else {
            mTxtAddrName.setEnabled(true);
        }


    }
}
