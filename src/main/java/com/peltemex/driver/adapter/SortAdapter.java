/*
 * Lists cities by name in a ListView and shows a letter header above the first city for each sort
 * letter, using SectionIndexer lookups to decide which rows start a group. Sections are character
 * codes. getSectionForPosition gives a row's first letter, and getPositionForSection scans for the
 * first row with that letter, so a row gets a header only when it is that first match.
 */
package com.peltemex.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.peltemex.driver.R;
import com.peltemex.driver.models.CityListModel.DataBean;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<DataBean> list = null;

    public SortAdapter(Context mContext, List<DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws.
     */
    public void updateListView(List<DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as zero rows.
        return this.list == null ? 0 : this.list.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        DataBean model = this.list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent. The holder is stored as the view's tag, so recycled
            // views skip the findViewById lookups.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.release_trip_listview_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With letters A, A, B, row 1 maps to section 65, whose first row is 0, so its header is
        // hidden. Row 2 maps to 66, first found at 2, so it shows "B".
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).getCityName());
        return convertView;
    }

    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, so 'B' gives 66. The letter string must
        // be non-empty, or charAt throws.
        return this.list.get(position).getSortLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // A linear scan, so each header check can cost one full pass over the list. It returns -1
        // when no row matches.
        for (int i = 0; i < getCount(); i++) {
            if (this.list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        // No section array is provided; only the two position mappings are used.
        return null;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;

        ViewHolder() {
        }
    }
}
