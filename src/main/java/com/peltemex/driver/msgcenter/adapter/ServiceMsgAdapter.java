/*
 * Shows a list of plain strings, one per row, using the item_service_msg layout. The holder looks
 * up title, count and time views, but binding writes only the string into the title.
 */
package com.peltemex.driver.msgcenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.recyclerview.BaseViewHolder;
import com.peltemex.driver.adapter.recyclerview.CommonAdapter;

public class ServiceMsgAdapter extends CommonAdapter<String,ServiceMsgAdapter.ViewHolder>{

    @Override
    public ServiceMsgAdapter.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new ServiceMsgAdapter.ViewHolder(inflateView(R.layout.item_service_msg, parent));
    }

    @Override
    public void bindCustomViewHolder(ServiceMsgAdapter.ViewHolder holder, String dataBean, int position) {
        // A null string shows as empty text in the TextView.
        holder.tv_title.setText(dataBean);
    }

    class ViewHolder extends BaseViewHolder{
        private TextView tv_title;
        private TextView tv_num;
        private TextView tv_time;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }
}
