/*
 * Binds driver notice entries in a recycler list: each row shows the notice title and, when
 * tapped, opens the notice's URL through IntentUtil.startWebActivty.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;

import com.peltemex.driver.R;
import com.peltemex.driver.adapter.common.CommonRecyclerAdapter;
import com.peltemex.driver.adapter.common.CommonViewHolder;
import com.peltemex.driver.models.DriverNoticeModel;
import com.peltemex.driver.utils.IntentUtil;

import java.util.List;

public class DriverNoticeRecyclerViewAdapter extends CommonRecyclerAdapter<DriverNoticeModel.Data> {
    public DriverNoticeRecyclerViewAdapter(Context context, int layoutId, List<DriverNoticeModel.Data> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, DriverNoticeModel.Data noticeModel) {

        View root = holder.getView(R.id.driver_notice_list_item_root);
        holder.setTextViewText(R.id.driver_notice_list_item_title, noticeModel.getTitle());

        root.setClickable(true);
        // The URL is read once at bind time into a final local, so the click handler uses the
        // value from the entry bound to this row.
        final String url = noticeModel.getUrl();
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startWebActivty(mContext, url);
            }
        });
    }
}
