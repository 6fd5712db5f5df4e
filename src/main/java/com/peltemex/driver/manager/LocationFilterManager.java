/*
 * Smooths incoming location samples by checking each one against the last stored sample. From the
 * previous speed, the new sample's acceleration and the elapsed time, it works out the farthest
 * the vehicle could plausibly have moved. A jump beyond 1.5 times that distance is pulled back to
 * that distance along the sample's heading, and the method reports true. Every checked sample,
 * corrected or not, goes into a 20-entry history, which is also used for an average speed.
 */
package com.peltemex.driver.manager;

import com.amap.api.maps.model.LatLng;
import com.peltemex.driver.utils.PositionUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationFilterManager {
    private static final String TAG = "LocationFilterManager";

    private static final int HIS_POS_SIZE = 20;    //保存的历史点个数

    /**
     * Oldest first; addPosition evicts index 0 once 20 entries are held.
     */
    private static List<LocationFilterData> historyPositionList = new ArrayList<>();

    //更新历史点
    private static synchronized void addPosition(LocationFilterData item) {
        if(historyPositionList.size() < HIS_POS_SIZE) {
            historyPositionList.add(item);
        } else {
            historyPositionList.remove(0);
            historyPositionList.add(item);
        }
    }

    public static boolean isPositionNeedBias(LocationFilterData data) {
        if(historyPositionList.isEmpty()) {
            // The first sample becomes the baseline unchecked, since there is nothing to compare
            // it with.
            addPosition(data);
            return false;
        }
        if(data == null)
            return false;

        boolean isNeedBias = false;
        LocationFilterData lastData = getLastData();
        if (lastData != null) {
            // Equal timestamps give zero elapsed time and a zero allowed distance, so the sample
            // is stored without a check.
            if (lastData.getTime() == data.getTime()) {
                addPosition(data);
                return false;
            }

            float distance = PositionUtil.getLineDistance(lastData.getPos(), data.getPos());
            // Timestamps are in milliseconds; the absolute gap is turned into seconds.
            float time = (float) Math.abs(data.getTime() - lastData.getTime()) / 1000;
            float lastSpeed = lastData.getSpeed();
            // Distance under constant acceleration, s = ½at² + vt. For a = 2, t = 2 and v = 10
            // this gives 4 + 20 = 24, so any distance above 36 is corrected.
            float maxDistance = data.getAccelerometor() * 0.5f * (time * time) + lastSpeed * time;
            if (distance > maxDistance * 1.5f) {
                isNeedBias = true;
                //按最大可能距离和当前方向重新计算位置
                LatLng newPoint = PositionUtil.getNewPoint(lastData.getPos(), maxDistance, data.getDeg());
                // This changes the caller's object, so the caller also sees the corrected
                // position.
                data.setPos(newPoint);
            }

            // The stored sample is the corrected one, so the next check measures from the adjusted
            // point.
            addPosition(data);
        }
        return isNeedBias;
    }

    public static LocationFilterData getLastData() {
        LocationFilterData retPoint = null;
        if(!historyPositionList.isEmpty()) {
            retPoint = historyPositionList.get(historyPositionList.size()-1);
        }
        return retPoint;
    }

    public static float getHisAverageSpeed() {
        if(historyPositionList.isEmpty())
            return 0;

        float retValue = 0;
        int size = historyPositionList.size();
        // Speeds are summed over each adjacent pair, size minus one pairs; a single sample adds
        // nothing and yields 0.
        for(int i=0;i<(size-1);i++) {
            LocationFilterData lastData = historyPositionList.get(i);
            LocationFilterData currentData = historyPositionList.get(i+1);
            retValue += getSpeed(lastData, currentData);
        }
        // The sum is divided by the sample count, not the pair count: pair speeds of 10 and 20
        // over 3 samples give 30 / 3 = 10.
        retValue /= size;
        return retValue;
    }

    private static float getSpeed(LocationFilterData lastData, LocationFilterData currentData) {
        if(lastData == null || currentData == null)
            return 0;
        long lastTime = lastData.getTime();
        long currentTime = currentData.getTime();
        // Equal times contribute 0 rather than dividing by zero.
        if(lastTime == currentTime)
            return 0;

        float time = (float) Math.abs(lastTime - currentTime) / 1000;
        float distance = PositionUtil.getLineDistance(lastData.getPos(), currentData.getPos());
        return distance/time;
    }

    /**
     * One location sample with the sensor readings taken alongside it; isPositionNeedBias reads
     * speed, acceleration, heading, position and time from it and may replace pos.
     */
    public static class LocationFilterData {
        private float[] originDeg;
        private float[] originLevelInstrument;
        private float[] originAccelerometer;
        private float levelInstrument;  //Y轴偏离的角度
        private float accelerometor;    //水平方向的加速度
        /**
         * Used as the starting speed when the next sample is checked.
         */
        private float speed;
        /**
         * Heading passed to PositionUtil.getNewPoint when the position is corrected.
         */
        private float deg;
        private LatLng pos;
        /**
         * Milliseconds; gaps are divided by 1000 to get seconds.
         */
        private long time;

        public float[] getOriginDeg() {
            return originDeg;
        }

        public void setOriginDeg(float[] originDeg) {
            this.originDeg = originDeg;
        }

        public float[] getOriginLevelInstrument() {
            return originLevelInstrument;
        }

        public void setOriginLevelInstrument(float[] originLevelInstrument) {
            this.originLevelInstrument = originLevelInstrument;
        }

        public float[] getOriginAccelerometer() {
            return originAccelerometer;
        }

        public void setOriginAccelerometer(float[] originAccelerometer) {
            this.originAccelerometer = originAccelerometer;
        }

        public float getLevelInstrument() {
            return levelInstrument;
        }

        public void setLevelInstrument(float levelInstrument) {
            this.levelInstrument = levelInstrument;
        }

        public float getAccelerometor() {
            return accelerometor;
        }

        public void setAccelerometor(float accelerometor) {
            this.accelerometor = accelerometor;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getDeg() {
            return deg;
        }

        public void setDeg(float deg) {
            this.deg = deg;
        }

        public LatLng getPos() {
            return pos;
        }

        public void setPos(LatLng pos) {
            this.pos = pos;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            // pos must be set, since its latitude and longitude are read directly.
            return "LocationFilterData{" +
                "pos=[" + pos.latitude + ", " + pos.longitude + "]" +
                ", time=" + time +
                ", speed=" + speed +
                ", deg=" + deg +
                ", accelerometor=" + accelerometor +
                '}';
        }
    }
}
