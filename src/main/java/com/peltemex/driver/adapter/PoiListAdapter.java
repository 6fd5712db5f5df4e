/*
 * Lists map search results as rows with a short title, a city-prefixed detail line and a check
 * mark on the one selected row. setDatas swaps the list and clears the selection; setSelected
 * marks a row; getSelectItem returns the marked item.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.peltemex.driver.R;

import java.util.List;

public class PoiListAdapter extends CommonAdapter<PoiItem> {

    /**
     * Marks that no row is selected. getSelectItem returns null for it.
     */
    public static final int CANCEL_SELECTED = -1;

    private int selected = CANCEL_SELECTED;
    private String province,city;

    public PoiListAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflate(R.layout.item_pois, parent);
    }

    @Override
    public void onBindViewHolder(View holder, PoiItem poiItem, int position, int itemViewType) {
        TextView tvAddrTitle = (TextView) ViewHolder.get(holder, R.id.tv_addr_title);
        TextView tvAddrDetail = (TextView) ViewHolder.get(holder, R.id.tv_addr_detail);
        ImageView ivCheck = (ImageView) ViewHolder.get(holder, R.id.iv_checked);
        // The province and city prefix is removed from the title, so the row shows only the place
        // name. The city is shown before the snippet, separated by "|".
        String title = poiItem.getTitle().replace(province+city, "");
        String detail = poiItem.getSnippet();
        tvAddrTitle.setText(title);
        tvAddrDetail.setText(city+"|"+detail);
        if (selected == position){
            ivCheck.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift when the selection changes.
            ivCheck.setVisibility(View.INVISIBLE);
        }
    }


    public void setDatas(List<PoiItem> list, String province, String city) {
        mList = list;
        this.province = province;
        this.city = city;
        // A new list always starts with no selection, so an old index cannot point into the new
        // data.
        selected = CANCEL_SELECTED;
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public PoiItem getSelectItem() {
        if (selected == CANCEL_SELECTED)return null;
        return super.getItem(selected);
    }
}
