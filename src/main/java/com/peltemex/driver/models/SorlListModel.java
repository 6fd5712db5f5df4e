/*
 * Wraps one list of SortModel entries that is read and replaced as a whole; the list is null until
 * set, and the getter returns the same reference.
 */
package com.peltemex.driver.models;

import com.peltemex.driver.leftmenu.contacnts.SortModel;

import java.util.List;

/**
 * 存放通讯录对象
 * 获取通讯录列表集合
 */
public class SorlListModel {

    /**
     * List<SortModel> 通讯录排序
     */

    private List<SortModel> mSortList;


    public List<SortModel> getmSortList() {
        return mSortList;
    }

    public void setmSortList(List<SortModel> mSortList) {
        this.mSortList = mSortList;
    }
}
