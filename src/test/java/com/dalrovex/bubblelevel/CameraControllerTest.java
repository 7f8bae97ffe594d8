/*
 * Checks CameraController on a Robolectric activity by setting which camera features the package
 * manager reports and reading the preview's background after each start. It expects nothing with
 * no camera, one colour with only a front camera, no redraw on a second start, and another colour
 * after reset once a back camera exists.
 */
package com.dalrovex.bubblelevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.CameraController;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {

    @Test
    public void bindsOnceUntilResetOrFailureAndTakesTheFrontCameraWithoutABackOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreviewView preview = new PreviewView(activity, null);
        CameraController camera = new CameraController(preview);

        // a failed binding lets the next start try again
        camera.startCamera(activity);
        ShadowLooper.idleMainLooper();
        assertNull(preview.getBackground());

        // Only the front camera is declared at this point.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        camera.startCamera(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(Color.parseColor("#203050"), ((ColorDrawable) preview.getBackground()).getColor());

        // Clearing the background first lets the next assert tell whether this start drew again.
        preview.setBackground(null);
        camera.startCamera(activity);
        ShadowLooper.idleMainLooper();
        assertNull(preview.getBackground());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // With a back camera now declared and reset called, this start must draw again, in a
        // different colour.
        camera.reset();
        camera.startCamera(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(Color.parseColor("#303030"), ((ColorDrawable) preview.getBackground()).getColor());
    }
}
