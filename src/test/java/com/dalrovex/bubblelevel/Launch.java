/*
 * Drives the app in one Robolectric test. A lifecycle callback records the last resumed activity,
 * and launch builds the chosen activity. It follows each menu tap to the activity in front through
 * front, feeds readings through Device, and prints MainActivity's stored settings, sensor state
 * and visible level view. screenshot then draws the window's decor view into a PNG file. Every
 * input comes from a system property with a default.
 */
package com.dalrovex.bubblelevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.core.SettingsStore;

/**
 * The start command (see README): Robolectric plays the device. It adds an accelerometer, launches
 * the activity named by -Dactivity (default MainActivity), taps the menu entries named by -Dmenu
 * (comma separated titles), delivers each -Dreadings reading (x,y,z in m/s², separated by ';')
 * until TiltSensor has settled, prints what the level screen shows and writes a PNG of the window
 * to -Dpng. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Static so the anonymous callback can set it; front falls back to it when a tap recreated the
     * activity instead of starting one.
     */
    private static Activity resumed;

    @Test
    public void launch() throws Exception {
        // Registered before the activity is built, so its first resume is recorded too.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        Device.addAccelerometer();
        String name = System.getProperty("activity", MainActivity.class.getName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // An unset property splits to one empty string, which the blank check skips.
        for (String title : System.getProperty("menu", "").split(",")) {
            if (!title.isBlank()) {
                Device.tap(activity, title.trim());
                activity = front(activity);
            }
        }
        // The default is a single reading of 9.81 m/s² on z alone, with the device lying flat;
        // each reading needs three comma-separated numbers.
        for (String reading : System.getProperty("readings", "0,0,9.81").split(";")) {
            String[] xyz = reading.split(",");
            Device.settle(Float.parseFloat(xyz[0].trim()), Float.parseFloat(xyz[1].trim()), Float.parseFloat(xyz[2].trim()));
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

    /** The activity in front after a tap: a recreated one, or one of this app that it started. */
    private static Activity front(Activity activity) throws Exception {
        // Taking the next started intent consumes it, and an intent with no component, such as an
        // implicit one, is not followed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
        }
        return resumed != null ? resumed : activity;
    }

    private static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap has the display's full pixel size, and the exact measure specs force the
        // decor view to that size before drawing.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile comes first because a bare file name has no parent, and getParentFile
        // would return null.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
