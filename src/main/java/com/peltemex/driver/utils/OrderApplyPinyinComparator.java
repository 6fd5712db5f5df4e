/*
 * Orders SortModels by their letter: equal letters tie, "@" sorts before all others and "#" after
 * all others, and the rest use String.compareTo, so "A" comes before "B". Null letters throw.
 */
package com.peltemex.driver.utils;

import com.peltemex.driver.leftmenu.contacnts.SortModel;

import java.util.Comparator;

public class OrderApplyPinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        } else if (o1.getLetters().equals("@")
                || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#")
                || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
