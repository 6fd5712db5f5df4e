/*
 * Builds a list of checkable items in car_list_main from data that subclasses supply through
 * valid, size, getName, getId and isChecked. Each button stores its item id as a tag. In single
 * choice, checking one item unchecks the rest and reports that item's id. In multi choice, every
 * change reports all checked ids as one comma-separated string. With no listener set, selections
 * show only in the buttons.
 */
package com.peltemex.driver.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.peltemex.driver.R;
import com.peltemex.driver.utils.LogUtil;
import com.peltemex.driver.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSelectListFragment extends AbstractFragment {
    private CarSelectedListener listener;
    private ViewGroup mCarItemLayout;
    private List<CompoundButton> mCBList;

    public void setCarSelectedListener(CarSelectedListener l) {
        this.listener = l;
    }

    @Override
    public View buildView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.car_list_main, container, false);
    }

    @Override
    protected void findViews(View view) {
        mCarItemLayout = (ViewGroup) view.findViewById(R.id.carItemLayout);
        // When valid returns false the whole root is hidden and no items are built, so mCBList
        // stays null.
        if(!valid()) {
            view.setVisibility(View.GONE);
            return;
        }

        int size = size();
        for(int i = 0; i < size; i++) {
            makeAndAddView(i);
        }

    }

    private void makeAndAddView(int i) {
        // The item is inflated without a parent, so its layout params exist only after addView
        // below.
        final View view = getLayoutInflater(null).inflate(R.layout.select_car_item, null, false);
        final CompoundButton cb = (CompoundButton) view.findViewById(R.id.radioCarType);

        cb.setText(getName(i));
        cb.setTag(getId(i));
        // The initial state is set before the listener is attached, so it fires no callback.
        cb.setChecked(isChecked(i));

        LogUtil.d("CarListFragment", " id = " + getId(i));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked(false) on another checked button fires this same callback for that
                // button; in single choice an unchecked callback is ignored.
                if(!isMultiChoice()) {
                    if(!isChecked) {
                        return;
                    }
                    // Unchecking the other buttons re-enters this callback with isChecked false,
                    // which returns early, so the listener hears only the new id. For example,
                    // checking item 2 while item 0 was checked unchecks 0 and calls onSelected
                    // with item 2's id.
                    for(CompoundButton v : mCBList) {
                        if(buttonView != v) {
                            v.setChecked(false);
                        } else {
                            if (listener != null) {
                                listener.onSelected(NumberUtil.parseInt(String.valueOf(buttonView.getTag())));
                            }
                        }
                    }
                }else {
                    // Checked items with ids 3 and 5 produce "3,5," with a trailing comma. Ids
                    // that parse to -1 are skipped. onChecked runs for every item, checked or not,
                    // with its index.
                    StringBuilder builder = new StringBuilder();
                    int size = mCBList.size();
                    for(int k = 0; k < size; k++) {
                    	if(mCBList.get(k).isChecked()){
                            int id =  NumberUtil.parseInt(
                                    String.valueOf(mCBList.get(k).getTag()));
                            if(-1 != id) {
                                builder.append(String.valueOf(id));
                                builder.append(",");
                            } 
                        }
                        onChecked(mCBList.get(k).isChecked(), k);
                    }
                    LogUtil.d("CarListFragment", " id = " + builder.toString());
                    if (listener != null) {
                        listener.onMulitSeleted(builder.toString());
                    }
                }
            }
        });

        // The list is created with the first item, and its order matches the indices 0 to size-1
        // passed to onChecked.
        if(mCBList == null) {
            mCBList = new ArrayList<CompoundButton>();
        }
        mCBList.add(cb);
        mCarItemLayout.addView(view);
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The top margin can be set only now that addView has given the view layout params from
        // mCarItemLayout.
        if (layoutParams!=null){
        	layoutParams.topMargin=getResources().getDimensionPixelSize(R.dimen.genernal_margin_gap);
        }
    }

    protected boolean isMultiChoice() {
        return false;
    }

    protected abstract boolean valid();

    protected abstract int size();

    protected abstract String getName(int i);
    protected abstract String getId(int i);

    protected boolean isChecked(int i) {
        return false;
    }

    protected void onChecked(boolean checked, int index) {

    }


    /**
     * onSelected serves single choice with one parsed id, and onMulitSeleted serves multi choice
     * with the joined id string.
     */
    public static interface CarSelectedListener {
        void onSelected(int id);
        void onMulitSeleted(String id);
    }
}
