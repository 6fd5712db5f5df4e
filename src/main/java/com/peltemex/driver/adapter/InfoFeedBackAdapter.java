/*
 * Shows a list of message strings as a chat-style list whose rows alternate between two layouts by
 * position. customItemViewType picks the row type from the position's parity.
 * createCustomViewHolder turns that type into one of two holder classes, each with its own layout.
 * bindCustomViewHolder checks the holder's class and writes the string into that holder's message
 * view.
 */
package com.peltemex.driver.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder;
import com.peltemex.driver.adapter.recyclerview.MultipleAdapter;

public class InfoFeedBackAdapter extends MultipleAdapter<String, BaseViewHolder> {

    /**
     * Parity alone decides the row type: position 0 gives 0, position 1 gives 1 and position 4
     * gives 0, so rows alternate whatever the string says.
     */
    @Override
    public int customItemViewType(int position) {
        return position % 2;
    }

    @Override
    public BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Type 0 pairs SendViewHolder with the item_receiver_msg layout, and type 1 pairs
        // ReceiveViewHolder with item_send_msg. Both layouts need the tv_msg, tv_time and iv_state
        // ids, because each holder looks all three up.
        if (viewType == 0) {
            return new SendViewHolder(inflateView(R.layout.item_receiver_msg, parent));
        } else if (viewType == 1) {
            return new ReceiveViewHolder(inflateView(R.layout.item_send_msg, parent));
        }

        return null;
    }

    @Override
    public void bindCustomViewHolder(final BaseViewHolder holder, final String item, final int position) {
        // Only the message text is set here; the time and state views keep whatever the layout
        // gives them.
        if (holder instanceof ReceiveViewHolder) {
            ((ReceiveViewHolder) holder).tv_msg.setText(item);
        } else if (holder instanceof SendViewHolder) {
            ((SendViewHolder) holder).tv_msg.setText(item);
        }
    }

    class SendViewHolder extends BaseViewHolder {

        private TextView tv_msg;
        private ImageView iv_state;
        private TextView tv_time;

        public SendViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            iv_state = itemView.findViewById(R.id.iv_state);
        }
    }

    class ReceiveViewHolder extends BaseViewHolder {

        private TextView tv_msg;
        private ImageView iv_state;
        private TextView tv_time;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);

            tv_msg = itemView.findViewById(R.id.tv_msg);
            iv_state = itemView.findViewById(R.id.iv_state);
        }
    }
}
