/*
 * Starts MainActivity under Robolectric with an accelerometer and checks its behaviour end to end.
 * Readings must move the level view chosen by the display setting, and a steady level reading must
 * beep and vibrate. The menu taps for calibrate, display, mode and camera must change the stored
 * settings and the views. Keep-screen-on must follow its setting across pause and resume, and the
 * rating dialog must show on the second start and stop once rated. Settings persist within a test,
 * so later starts see what earlier ones stored.
 */
package com.dalrovex.bubblelevel.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.dalrovex.bubblelevel.Device;
import com.dalrovex.bubblelevel.MainActivity;
import com.dalrovex.bubblelevel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.core.SettingsStore;

/**
 * The level screen as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void addAccelerometer() {
        Device.addAccelerometer();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startListensToTheAccelerometerAndCentresTheBubbleWhenFlat() {
        MainActivity main = start();
        // Exactly one sensor listener is registered once the activity is started.
        assertEquals(1, shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getListeners().size());
        Device.settle(0, 0, 9.81f);
        SurfaceLevelView surface = main.findViewById(R.id.surfaceLevelView);
        assertEquals(View.VISIBLE, surface.getVisibility());
        // centerX above 0 shows the view has been laid out, so the centring check below cannot
        // pass trivially at 0.
        assertTrue(surface.centerX > 0);
        assertEquals(surface.centerX, surface.bubbleX, 0.1f);
        assertEquals(surface.centerX, surface.bubbleY, 0.1f);
    }

    @Test
    public void readingsMoveTheLevelViewOfTheChosenDisplay() {
        MainActivity main = start();
        SurfaceLevelView surface = main.findViewById(R.id.surfaceLevelView);
        BubbleLevelView bar = main.findViewById(R.id.bubbleLevelView);
        TriLevelView tri = main.findViewById(R.id.triLevelView);
        VirtualLevelView virtual = main.findViewById(R.id.virtualLevelView);

        // 1.7 and 9.66 make a 9.81 vector tilted by atan(1.7 / 9.66), about 9.98 degrees, within
        // the 0.2 tolerance of 10.
        Device.settle(1.7f, 0, 9.66f); // 10 degrees about one axis
        assertTrue(surface.bubbleX > surface.centerX + 1);
        // With gravity along y the device is upright, so the default display hides the surface
        // view and shows the bar view instead.
        Device.settle(1.7f, 9.66f, 0); // held upright, 10 degrees sideways
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, surface.getVisibility());
        assertEquals(10, bar.point, 0.2f);

        // Display 1 shows TriLevelView and display 2 VirtualLevelView, and each takes the same 10
        // degrees.
        SettingsStore.setDisplay(main, 1);
        Device.settle(1.7f, 0, 9.66f);
        assertEquals(View.VISIBLE, tri.getVisibility());
        assertEquals(10, tri.tiltX, 0.2f);
        SettingsStore.setDisplay(main, 2);
        Device.settle(1.7f, 0, 9.66f);
        assertEquals(View.VISIBLE, virtual.getVisibility());
        assertEquals(View.GONE, tri.getVisibility());
        assertEquals(10, virtual.offsetX, 0.2f);
    }

    @Test
    public void soundAndVibrationOnceTheDeviceStaysLevel() {
        MainActivity main = start();
        // After a flat reading has settled, exactly one level_beep has played and the vibrator ran
        // for 75 ms.
        Device.settle(0, 0, 9.81f);
        SoundPool soundPool = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(main, "tiltSensor"), "soundPlayer"), "soundPool");
        assertEquals(1, shadowOf(soundPool).getResourcePlaybacks(R.raw.level_beep).size());
        assertEquals(75, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void calibrateStoresTheAnglesWithAOneTimeHintAndASecondTapResetsThem() {
        MainActivity main = start();
        SurfaceLevelView surface = main.findViewById(R.id.surfaceLevelView);
        Device.settle(1.7f, 0, 9.66f);
        // Calibrating at 10 degrees stores about 10 as the X offset, so the same reading
        // afterwards centres the bubble.
        Device.tap(main, "calibrate");
        assertEquals(10, SettingsStore.getCalibrateLevelX(main), 0.2f);
        assertEquals(main.getString(R.string.calibration_hint), ShadowToast.getTextOfLatestToast());
        Device.settle(1.7f, 0, 9.66f);
        assertEquals(surface.centerX, surface.bubbleX, 0.1f);

        // A tap while a calibration is stored clears it instead; the third tap stores one again
        // but shows no second hint toast.
        Device.tap(main, "calibrate");
        assertFalse(SettingsStore.hasCalibration(main));
        Device.settle(1.7f, 0, 9.66f);
        assertTrue(surface.bubbleX > surface.centerX + 1);
        Device.tap(main, "calibrate");
        assertTrue(SettingsStore.hasCalibration(main));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void menuSwitchesDisplayAndMode() {
        MainActivity main = start();
        // Display cycles through three values, 0 to 1 to 2 and back to 0, while the first mode tap
        // gives 0 and the second gives 1.
        Device.tap(main, "display");
        assertEquals(1, SettingsStore.getDisplay(main));
        Device.tap(main, "display");
        Device.tap(main, "display");
        assertEquals(0, SettingsStore.getDisplay(main));
        Device.tap(main, "mode");
        assertEquals(0, SettingsStore.getMode(main));
        Device.tap(main, "mode");
        assertEquals(1, SettingsStore.getMode(main));
    }

    @Test
    public void cameraBackgroundWithPermission() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start();
        View preview = main.findViewById(R.id.previewView);
        Device.tap(main, "camera");
        assertTrue(SettingsStore.isCamera(main));
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Both camera features and the permission are present here; a ColorDrawable background is
        // what the PreviewView under stubs sets for a bound camera, so it shows that binding took
        // place.
        assertTrue(preview.getBackground() instanceof ColorDrawable);
        Device.tap(main, "camera");
        assertFalse(SettingsStore.isCamera(main));
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void cameraPermissionIsAskedForAndARefusalTurnsTheCameraOff() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        MainActivity main = start();
        // Without the permission, the tap asks for it with request code 4, the code that
        // onRequestPermissionsResult is then given.
        Device.tap(main, "camera");
        assertEquals(4, shadowOf(main).getLastRequestedPermission().requestCode);
        // The camera setting is forced on so that the refusal visibly turns it off.
        SettingsStore.setCamera(main, true);
        main.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(SettingsStore.isCamera(main));
        assertEquals(main.getString(R.string.camera_permission_needed), ShadowToast.getTextOfLatestToast());

        main.onRequestPermissionsResult(4, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, main.findViewById(R.id.previewView).getVisibility());
    }

    @Test
    public void keepsTheScreenOnAsTheSettingSays() {
        // One toggle from the default turns keep-screen-on on before the activity is built.
        SettingsStore.toggleDeviceScreen(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SettingsStore.toggleDeviceScreen(app);
        // Toggling off and passing through pause and resume clears the flag, so it is applied
        // again on the way back in, not only at creation.
        controller.pause().resume();
        flags = controller.get().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void ratingPromptOnTheSecondStartAndRatingStopsIt() {
        start();
        // No dialog shows on the first start, matching the rating counter, which first prompts on
        // its second call.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity main = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts an activity for the app's store page; idling the looper lets
        // the work from that click run first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrovex.bubblelevel", rate.getDataString());
        // If each start counts once, these ten starts, the third to the twelfth, include the
        // tenth, which would prompt unless the rating was stored; reset clears the last dialog
        // before each start.
        for (int i = 0; i < 10; i++) {
            ShadowAlertDialog.reset();
            start();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
