package com.dalrovex.bubblelevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

/**
 * The device's part for tests and the start command: an accelerometer and its readings.
 */
public final class Device {

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    public static void addAccelerometer() {
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Sends one reading (m/s²) count times, idleMs apart on Robolectric's clock. */
    public static void feed(float x, float y, float z, int count, long idleMs) {
        Sensor accelerometer = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < count; i++) {
            shadowOf(sensorManager()).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
            ShadowLooper.idleMainLooper(idleMs, TimeUnit.MILLISECONDS);
        }
    }

    /** Long enough for the filter and the smoothing to settle. */
    public static void settle(float x, float y, float z) {
        feed(x, y, z, 400, 20);
    }

    /** Taps the options menu entry with this title. */
    public static void tap(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equalsIgnoreCase(title)) {
                activity.onOptionsItemSelected(item);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new IllegalArgumentException("no menu entry " + title);
    }

    /** The item view at this position of a RecyclerView stand-in: scroll view, list, items. */
    public static View item(View recyclerView, int position) {
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) recyclerView).getChildAt(0)).getChildAt(0);
        return list.getChildAt(position);
    }
}
