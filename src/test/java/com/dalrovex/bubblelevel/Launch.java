package com.dalrovex.bubblelevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.core.SettingsStore;

/**
 * The start command (see README): Robolectric plays the device. It adds an accelerometer, launches
 * the activity named by -Dactivity (default MainActivity), taps the menu entries named by -Dmenu
 * (comma separated titles), delivers each -Dreadings reading (x,y,z in m/s², separated by ';')
 * until TiltSensor has settled, prints what the level screen shows and writes a PNG of the window
 * to -Dpng. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.tilt"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);

        String name = System.getProperty("activity", MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        for (String title : System.getProperty("menu", "").split(",")) {
            if (!title.isBlank()) {
                tap(activity, title.trim());
            }
        }
        for (String reading : System.getProperty("readings", "0,0,9.81").split(";")) {
            String[] xyz = reading.split(",");
            float[] values = new float[3];
            for (int axis = 0; axis < 3; axis++) {
                values[axis] = Float.parseFloat(xyz[axis].trim());
            }
            for (int i = 0; i < 400; i++) {
                SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, values.clone()).build();
                sensors.sendSensorEventToListeners(event);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
        }

        System.out.println("activity: " + activity.getClass().getSimpleName());
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            System.out.println("display: " + SettingsStore.getDisplay(main) + ", mode: " + SettingsStore.getMode(main)
                    + ", camera: " + SettingsStore.isCamera(main));
            System.out.println("pitch: " + main.tiltSensor.getPitch() + ", roll: " + main.tiltSensor.getRoll()
                    + ", tilted: " + main.tiltSensor.isTilted());
            for (View view : new View[]{main.surfaceLevelView, main.bubbleLevelView, main.triLevelView, main.virtualLevelView}) {
                if (view.getVisibility() == View.VISIBLE) {
                    System.out.println("visible: " + view.getClass().getSimpleName());
                }
            }
        }
        System.out.println("png: " + screenshot(activity, new File(System.getProperty("png", "target/launch.png"))).getAbsolutePath());
    }

    private static void tap(Activity activity, String title) {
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

    private static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
