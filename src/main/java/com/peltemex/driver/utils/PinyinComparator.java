package com.peltemex.driver.utils;

import com.peltemex.driver.models.CityListModel;

import java.util.Comparator;

/**
 * "@" entries sort first and "#" entries last; all others compare by String.compareTo. A null sort
 * letter throws.
 */
public class PinyinComparator implements Comparator<CityListModel.DataBean> {
    @Override
    public int compare(CityListModel.DataBean o1, CityListModel.DataBean o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
