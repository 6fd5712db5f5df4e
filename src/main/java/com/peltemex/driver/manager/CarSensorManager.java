/*
 * Reads the orientation, accelerometer and magnetic-field sensors into one singleton and keeps the
 * latest derived values for other code to poll. startListener registers one listener for all three
 * sensors and ignores events for the first three seconds. After that, every third event updates
 * the heading, the raw copies, the pitch taken from the accelerometer-plus-magnetometer rotation
 * matrix, and the accelerometer Y component scaled by the cosine of that pitch. The getters return
 * whatever the last processed event left, so values are zero until startListener has run and the
 * delay has passed.
 */
package com.peltemex.driver.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.peltemex.driver.HLApplication;

public class CarSensorManager {
    private static final String TAG = "CarSensorManager";
    private static SensorManager sensorManager;
    private static CarSensorManager instance;
    /**
     * Static and cleared only by the timer thread in startListener; nothing sets it back to true,
     * so once cleared, later restarts skip no data.
     */
    private static boolean shouldDropData = true;
    /**
     * One counter shared by all three sensor types, so the every-third-event sampling runs across
     * their combined event stream.
     */
    private static int count = 0;
    private static final int MAX = 10000;

    private int lastDegree = 0;
    private float lastAccelerometer;
    private float lastLevelInstrument;
    private float[] originDegree = new float[3];
    private float[] originAccelerometer = new float[3];
    private float[] originLevelInstrument = new float[3];

    private float[] accValues = new float[3];
    private float[] magValues = new float[3];

    private float[] rotationMatrix = new float[9];
    private float[] values = new float[3];

    private CarSensorManager(){
        // The system service is fetched once from the application context and kept in a static
        // field.
        if(sensorManager == null)
            sensorManager = (SensorManager)
                HLApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
    }

    public static CarSensorManager getInstance(){
        if(instance == null)
            instance = new CarSensorManager();
        return instance;
    }

    public void startListener(){
        Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // All three sensors share the same listener at the game update rate.
        sensorManager.registerListener(listener, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
        Sensor accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(listener, accSensor, SensorManager.SENSOR_DELAY_GAME);
        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager.registerListener(listener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);

        // Background timer: after 3000 ms, incoming events start being processed; an interrupt
        // only shortens the wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                shouldDropData = false;
            }
        }).start();
    }

    public void stopListener(){
        sensorManager.unregisterListener(listener);
    }

    public float getLastDegree() {
        return lastDegree;
    }

    public float getLastAccelerometer() {
        return lastAccelerometer;
    }

    public float getLastLevelInstrument() {
        return lastLevelInstrument;
    }

    public float[] getOriginDegree() {
        return originDegree;
    }

    public float[] getOriginAccelerometer() {
        return originAccelerometer;
    }

    /**
     * The array returned here is the same values array the listener writes into, so its contents
     * change with each processed event.
     */
    public float[] getOriginLevelInstrument() {
        return originLevelInstrument;
    }

    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            int sensorType = sensorEvent.sensor.getType();
            if (!shouldDropData) {
                count++;
                // For example, events 3, 6 and 9 are processed and the rest are skipped, whichever
                // sensor they came from.
                if (count % 3 == 0) {
                    switch (sensorType) {
                        case Sensor.TYPE_ACCELEROMETER:
                            accValues = sensorEvent.values.clone();
                            originAccelerometer = sensorEvent.values.clone();
                            break;
                        case Sensor.TYPE_MAGNETIC_FIELD:
                            magValues = sensorEvent.values.clone();
                            break;
                        case Sensor.TYPE_ORIENTATION:
                            //方向一
                            lastDegree = (int) Math.floor(sensorEvent.values[0]);
                            originDegree = sensorEvent.values.clone();
                            break;
                    }

                    //方向二
                    SensorManager.getRotationMatrix(rotationMatrix, null, accValues, magValues);
                    SensorManager.getOrientation(rotationMatrix, values);
                    // This holds a reference to values rather than a copy.
                    originLevelInstrument = values;

                    if (accValues != null) {
                        // The pitch in radians is turned into absolute degrees, so -0.5236 gives
                        // about 30.
                        lastLevelInstrument = (float) (Math.abs(Math.toDegrees(values[1])));
                        // For example, a Y acceleration of 2.0 at a pitch of 0.5236 rad gives 2.0
                        // × 0.866 ≈ 1.73.
                        lastAccelerometer = (float) (Math.abs(accValues[1]) * Math.cos(values[1]));
                    }
                }
            }
            // The counter returns to zero once it passes 10000, so it never overflows.
            if (count > MAX) {
                count = 0;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
}
