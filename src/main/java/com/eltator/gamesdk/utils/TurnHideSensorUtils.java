package com.eltator.gamesdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 翻转手机隐藏悬浮球: 屏幕朝下时回调隐藏, 翻回时回调显示
 */
public class TurnHideSensorUtils implements SensorEventListener {
    private static final TurnHideSensorUtils INSTANCE = new TurnHideSensorUtils();
    private SensorManager sensorManager;
    private SensorCallback callback;
    private boolean hide;

    public interface SensorCallback {
        void onReverseUp(boolean isHide);
    }

    public static TurnHideSensorUtils getInstance() {
        return INSTANCE;
    }

    public boolean isSupportSensor(Context context) {
        if (context == null) {
            return false;
        }
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public void registerSensor(SensorCallback callback) {
        this.callback = callback;
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        callback = null;
    }

    public void setHideValue(boolean hide) {
        this.hide = hide;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean faceDown = event.values[2] < -SensorManager.GRAVITY_EARTH / 2;
        if (faceDown != hide) {
            hide = faceDown;
            if (callback != null) {
                callback.onReverseUp(hide);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
