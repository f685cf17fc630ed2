/*
 * start registers this listener for both sensors, and stop unregisters it. Each reading stores the
 * latest accelerometer or magnetic values, and once both are present the view's rotation is
 * updated. groupView is set from outside and can change at any time; while it is null the readings
 * are still stored.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

/**
 * The device heading from the accelerometer and the magnetic sensor: while started, groupView is
 * turned against the heading, so that its top keeps pointing north.
 */
public class Compass implements SensorEventListener {

    public View groupView;
    private final SensorManager sensorManager;
    private float[] gravity;
    private float[] geomagnetic;

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        // A sensor the device lacks is skipped, and the view then never turns.
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied, so later events do not change the stored reading.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // Needs both readings and a view. Readings taken in free fall or a strong magnetic field,
        // which make getRotationMatrix return false, are skipped.
        if (gravity == null || geomagnetic == null || groupView == null
                || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        // The azimuth comes in radians and is turned into degrees and negated, so a heading of 90°
        // (east) turns the view by -90°.
        groupView.setRotation(-(float) Math.toDegrees(orientation[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
