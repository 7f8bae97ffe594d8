/*
 * Drives TiltSensor with accelerometer readings under Robolectric and checks the angles it
 * reports, how display rotation and stored calibration shift what the listener gets, the tilted
 * state with its 45 and 40 degree thresholds, and the delayed level signal. Most tests start the
 * sensor and read its getters or the last array the listener filled. The signal test calls
 * checkTilt directly and moves the looper clock by hand.
 */
package com.dalrovex.bubblelevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.core.SettingsStore;
import app.tilt.TiltSensor;

/**
 * The rules of TiltSensor: angles, rotation, calibration, the tilted state and the level signal.
 */
@RunWith(RobolectricTestRunner.class)
public class TiltSensorTest {

    private Activity activity;
    /** roll angle, pitch angle, z, roll offset, pitch offset as last handed to the listener */
    private float[] last;

    @Before
    public void setUp() {
        Device.addAccelerometer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TiltSensor start() {
        TiltSensor sensor = new TiltSensor(activity);
        sensor.setListener((roll, pitch, z, rollOffset, pitchOffset, tilted) ->
                last = new float[]{roll, pitch, z, rollOffset, pitchOffset});
        sensor.start();
        return sensor;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pitchAndRollFromASettledReading() {
        TiltSensor sensor = start();
        // 4.905 and 8.496 are 9.81 times sin 30° and cos 30°, so the tilt between them is the 30
        // degrees asserted.
        Device.settle(4.905f, 0, 8.496f);
        assertEquals(30, sensor.getPitch(), 0.01f);
        assertEquals(0, sensor.getRoll(), 0.01f);
        Device.settle(0, 4.905f, 8.496f);
        assertEquals(0, sensor.getPitch(), 0.01f);
        assertEquals(30, sensor.getRoll(), 0.01f);
        // The 30 degrees that getRoll reports also reaches the listener as its second argument.
        assertEquals(30, last[1], 0.01f);
    }

    @Test
    public void displayRotationSwapsAndNegatesTheAxes() {
        // Turned 90 degrees, the y-axis tilt that gives 30 unrotated comes out negated, as -30, in
        // the first and fourth slots, with 0 in the fifth.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        start();
        Device.settle(0, 4.905f, 8.496f);
        assertEquals(-30, last[3], 0.01f);
        assertEquals(0, last[4], 0.01f);
        assertEquals(-30, last[0], 0.01f);
    }

    @Test
    public void storedCalibrationIsSubtractedFromTheStart() {
        SettingsStore.setCalibrateLevelX(activity, 5);
        SettingsStore.setCalibrateLevelY(activity, -2);
        start();
        Device.settle(0, 0, 9.81f);
        // A flat reading gives 0, so the offsets are the stored values negated: 0 - 5 = -5 and 0 -
        // (-2) = 2.
        assertEquals(-5, last[3], 0.01f);
        assertEquals(2, last[4], 0.01f);
    }

    @Test
    public void tiltedAbove45After250MsAndLevelAgainOnlyBelow40() {
        TiltSensor sensor = start();
        Device.feed(0, 9.81f, 0, 300, 0);
        // 249 ms is one short of the 250 ms the tilted state waits for, so the next reading still
        // leaves it level; one more millisecond tips it.
        idle(249);
        Device.feed(0, 9.81f, 0, 1, 0);
        assertFalse(sensor.isTilted());
        idle(1);
        Device.feed(0, 9.81f, 0, 1, 0);
        assertTrue(sensor.isTilted());

        // 6.564 and 7.290 are 9.81 times sin 42° and cos 42°, and 42 lies between the 40 and 45
        // thresholds, so the tilted state holds.
        Device.settle(0, 6.564f, 7.290f); // 42 degrees
        assertTrue(sensor.isTilted());
        Device.feed(0, 0, 9.81f, 300, 0);
        idle(249);
        Device.feed(0, 0, 9.81f, 1, 0);
        assertTrue(sensor.isTilted());
        idle(1);
        Device.feed(0, 0, 9.81f, 1, 0);
        assertFalse(sensor.isTilted());
    }

    @Test
    public void levelSignalFiresOnceAfter350MsInsideTheBandAsTheSettingsSayUnlessStopped() {
        TiltSensor sensor = new TiltSensor(activity);
        SoundPool soundPool = ReflectionHelpers.getField(ReflectionHelpers.getField(sensor, "soundPlayer"), "soundPool");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // other displays: ±0.5 inclusive, once, after 350 ms
        sensor.checkTilt(0.5f, -0.5f, false);
        // 349 ms is one short of the wait, so nothing has played yet; the next millisecond starts
        // the vibration.
        idle(349);
        assertEquals(0, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());
        idle(1);
        assertTrue(shadowOf(vibrator).isVibrating());
        // A second reading inside the band after the signal plays nothing more, so the count stays
        // at 1.
        sensor.checkTilt(0.5f, -0.5f, false);
        idle(400);
        assertEquals(1, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());

        // leaving the band cancels a pending signal
        sensor.checkTilt(0.51f, 0, false);
        sensor.checkTilt(0, 0, false);
        // 0.51 leaves the band, 0,0 starts a new 350 ms wait, and 0.6 leaves again before it ends,
        // so no beep follows.
        sensor.checkTilt(0, 0.6f, false);
        idle(400);
        assertEquals(1, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());

        // level mode checks only the axis of smaller magnitude
        sensor.checkTilt(5, 0.3f, true);
        idle(350);
        assertEquals(2, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());

        // display 2: ±1 exclusive
        SettingsStore.setDisplay(activity, 2);
        // Exactly 1 stays outside, so it plays nothing but leaves the band, letting 0.99 and -0.99
        // start the third beep.
        sensor.checkTilt(1, 0, false);
        idle(400);
        sensor.checkTilt(0.99f, -0.99f, false);
        idle(350);
        assertEquals(3, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());

        // sound and vibration off
        sensor.checkTilt(2, 0, false);
        SettingsStore.toggleSound(activity);
        SettingsStore.toggleVibrate(activity);
        idle(400);
        sensor.checkTilt(0, 0, false);
        idle(350);
        assertEquals(3, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());
        assertFalse(shadowOf(vibrator).isVibrating());

        // stop cancels a pending signal, and the next level reading signals again
        SettingsStore.toggleSound(activity);
        sensor.checkTilt(2, 0, false);
        sensor.checkTilt(0, 0, false);
        sensor.stop();
        idle(400);
        assertEquals(3, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());
        // After stop, this reading, the same as the cancelled one, must still start a fresh 350 ms
        // wait and play the fourth beep.
        sensor.checkTilt(0, 0, false);
        idle(350);
        assertEquals(4, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());
    }
}
