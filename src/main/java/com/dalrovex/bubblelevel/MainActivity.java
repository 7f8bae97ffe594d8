/*
 * Runs the level screen. onCreate picks the day or night theme from the stored mode, finds the
 * four level views and the camera preview, and makes this activity the TiltSensor's listener.
 * onResume pushes the stored colour, mode, keep-screen-on and camera settings into the views and
 * starts the sensor, and onPause stops it. Each reading reaches onTilt, which updates and shows
 * one view and hides the rest. The menu changes stored settings: display takes effect at the next
 * reading, and mode by recreating the activity.
 */
package com.dalrovex.bubblelevel;

import app.core.CameraController;
import app.core.SettingsStore;
import app.tilt.TiltListener;
import app.tilt.TiltSensor;

import com.dalrovex.bubblelevel.Widget.BubbleLevelView;
import com.dalrovex.bubblelevel.Widget.SurfaceLevelView;
import com.dalrovex.bubblelevel.Widget.TriLevelView;
import com.dalrovex.bubblelevel.Widget.VirtualLevelView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

/**
 * The level screen: TiltSensor readings move the level view of the chosen display; the menu
 * calibrates, switches display and mode, toggles the camera background and opens the settings.
 */
public class MainActivity extends AppCompatActivity implements TiltListener {

    private static final int MENU_CALIBRATE = 1;
    private static final int MENU_DISPLAY = 2;
    private static final int MENU_MODE = 3;
    private static final int MENU_CAMERA = 4;
    private static final int MENU_SETTINGS = 5;
    private static final int CAMERA_PERMISSION_REQUEST = 4;

    /**
     * Package-private so the tests in this package can read the sensor and the level views
     * directly.
     */
    TiltSensor tiltSensor;
    CameraController cameraController;
    PreviewView previewView;
    SurfaceLevelView surfaceLevelView;
    BubbleLevelView bubbleLevelView;
    TriLevelView triLevelView;
    VirtualLevelView virtualLevelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views use it; stored mode
        // 0 gives the night theme, and any other value gives the day theme.
        setTheme(SettingsStore.getMode(this) == 0
                ? R.style.Theme_BubbleLevel_Night
                : R.style.Theme_BubbleLevel_Day);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        previewView = findViewById(R.id.previewView);
        surfaceLevelView = findViewById(R.id.surfaceLevelView);
        bubbleLevelView = findViewById(R.id.bubbleLevelView);
        triLevelView = findViewById(R.id.triLevelView);
        virtualLevelView = findViewById(R.id.virtualLevelView);

        tiltSensor = new TiltSensor(this);
        tiltSensor.setListener(this);
        cameraController = new CameraController(previewView);

        // A recreated activity, such as after the mode entry, gets a saved Bundle, so it is not
        // asked again and advanceRatingPrompt is not called.
        if (savedInstanceState == null && SettingsStore.advanceRatingPrompt(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate, (dialog, which) -> rate())
                    .setNegativeButton(R.string.later, null)
                    .show();
        }
    }

    private void rate() {
        // Stores -1 before the store page opens; if no app handles the link, the exception is
        // dropped and nothing is shown.
        SettingsStore.setRating(this, -1);
        try {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())
            ));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so changes made in Setting show when that screen returns here.
        String color = SettingsStore.getColor(this);
        int mode = SettingsStore.getMode(this);
        surfaceLevelView.setColor(color);
        bubbleLevelView.setColor(color);
        bubbleLevelView.setMode(mode);
        triLevelView.setColor(color);
        triLevelView.setMode(mode);
        virtualLevelView.setColor(color);
        virtualLevelView.setMode(mode);

        if (SettingsStore.isDeviceScreen(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The preview shows only when the stored camera flag is on and the permission is already
        // held; this path never asks for permission.
        showCamera(SettingsStore.isCamera(this) && cameraController.hasCameraPermission(this));
        tiltSensor.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tiltSensor.stop();
    }

    @Override
    public void onTilt(float rollAngle, float pitchAngle, float zAxisForce, float rollOffset, float pitchOffset, boolean tilted) {
        // Read on each reading. Display 2 shows the virtual view whatever the tilt; otherwise a
        // tilted device shows the bubble view, else display 1 shows the tri view and 0 the surface
        // view. For example, display 1 with tilted true shows the bubble view.
        int display = SettingsStore.getDisplay(this);
        View shown;
        if (display == 2) {
            shown = virtualLevelView;
            virtualLevelView.setSensorValues(rollAngle, pitchAngle, zAxisForce, rollOffset, pitchOffset, SettingsStore.isCamera(this), tilted);
        } else if (tilted) {
            // Example: rollOffset 3 and pitchOffset -5 give |-5| > |3|, so the bubble gets 3.
            shown = bubbleLevelView;
            // The axis of smaller magnitude, as checkTilt checks in level mode.
            bubbleLevelView.setPoint(Math.abs(pitchOffset) > Math.abs(rollOffset) ? rollOffset : pitchOffset);
        } else if (display == 1) {
            shown = triLevelView;
            triLevelView.setTilt(rollOffset, pitchOffset);
        } else {
            shown = surfaceLevelView;
            surfaceLevelView.updateBubble(rollOffset, pitchOffset);
        }
        for (View view : new View[]{surfaceLevelView, bubbleLevelView, triLevelView, virtualLevelView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
        // Runs after the views are updated, with the same offsets and flag that chose the view.
        tiltSensor.checkTilt(rollOffset, pitchOffset, tilted);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CALIBRATE, Menu.NONE, R.string.calibrate);
        menu.add(Menu.NONE, MENU_DISPLAY, Menu.NONE, R.string.display);
        menu.add(Menu.NONE, MENU_MODE, Menu.NONE, R.string.mode);
        menu.add(Menu.NONE, MENU_CAMERA, Menu.NONE, R.string.camera);
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.se_setting);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_CALIBRATE:
                calibrate();
                return true;
            case MENU_DISPLAY:
                // Cycles 0, 1, 2, 0; onTilt reads the new value at the next reading, so nothing
                // else is refreshed here.
                SettingsStore.setDisplay(this, (SettingsStore.getDisplay(this) + 1) % 3);
                return true;
            case MENU_MODE:
                SettingsStore.setMode(this, SettingsStore.getMode(this) == 0 ? 1 : 0);
                // The theme is applied only in onCreate, so the activity is recreated for the new
                // mode to show.
                recreate();
                return true;
            case MENU_CAMERA:
                toggleCamera();
                return true;
            case MENU_SETTINGS:
                startActivityForResult(new Intent(this, Setting.class), 1);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A stored calibration is reset; otherwise the current angles are stored and applied.
     */
    private void calibrate() {
        if (SettingsStore.hasCalibration(this)) {
            SettingsStore.clearCalibration(this);
            // Passing zeros to the sensor keeps the running sensor in step with the cleared store.
            tiltSensor.calibrate(0, 0);
            return;
        }
        // Pitch goes to the X setting and roll to the Y setting, and the sensor gets the same two
        // values in that order.
        SettingsStore.setCalibrateLevelX(this, tiltSensor.getPitch());
        SettingsStore.setCalibrateLevelY(this, tiltSensor.getRoll());
        tiltSensor.calibrate(tiltSensor.getPitch(), tiltSensor.getRoll());
        if (SettingsStore.consumeCalibrationHint(this)) {
            Toast.makeText(this, R.string.calibration_hint, Toast.LENGTH_LONG).show();
        }
    }

    private void toggleCamera() {
        // Without a camera the stored flag is left as it is and nothing changes.
        if (!cameraController.hasCamera(this)) {
            return;
        }
        SettingsStore.toggleCamera(this);
        if (!SettingsStore.isCamera(this)) {
            showCamera(false);
        } else if (cameraController.hasCameraPermission(this)) {
            showCamera(true);
        } else {
            // The answer arrives in onRequestPermissionsResult, which either shows the preview or
            // turns the stored flag off again.
            cameraController.requestCameraPermission(this);
        }
    }

    private void showCamera(boolean on) {
        previewView.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            cameraController.startCamera(this);
        } else {
            cameraController.reset();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        // An empty result array, as when the request is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCamera(true);
        } else {
            // Turning the stored flag off keeps later onResume calls from showing the preview.
            SettingsStore.setCamera(this, false);
            if (cameraController.isPermissionPermanentlyDenied(this)) {
                Toast.makeText(this, R.string.camera_permission_needed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
