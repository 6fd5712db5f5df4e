/*
 * Keeps a shared, bounded history of the most recent position models, at most HIS_POS_SIZE
 * entries, oldest first. All three methods lock on the class.
 */
package com.peltemex.driver.manager;

import com.peltemex.driver.models.LocationDistanceModel;

import java.util.ArrayList;
import java.util.List;

public class LocationDistanceManger {

    private final static String TAG = "LocationDistanceManger";

    public static List<LocationDistanceModel> historyPositionList = new ArrayList<>();
    public static int HIS_POS_SIZE = 5;

    /**
     * 更新历史点
     */
    public static synchronized void addPosition(LocationDistanceModel item) {
        // Once full, the oldest entry at index 0 is dropped before appending, so a sixth add with
        // size 5 evicts the first.
        if(historyPositionList.size() < HIS_POS_SIZE) {
            historyPositionList.add(item);
        } else {
            historyPositionList.remove(0);
            historyPositionList.add(item);
        }
    }

    public static synchronized int getSize() {
        return historyPositionList.size();
    }

    public static synchronized void clearData() {
        historyPositionList.clear();
    }
}
