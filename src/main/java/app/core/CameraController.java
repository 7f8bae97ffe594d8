/*
 * Shows a live camera preview in the given PreviewView, using the back camera when present and the
 * front one otherwise, bound to the lifecycle of the context passed to startCamera. The started
 * flag lets startCamera run only once until reset, and every failure during binding calls reset so
 * a later start can retry. The permission and feature checks are separate helpers for callers to
 * use before starting.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraController {

    /**
     * Guards against duplicate starts; reset swaps in a fresh false instance rather than clearing
     * this one.
     */
    private AtomicBoolean started = new AtomicBoolean();

    private ProcessCameraProvider cameraProvider;
    private PreviewView previewView;
    private ListenableFuture<ProcessCameraProvider> providerFuture;

    public CameraController(PreviewView previewView) {
        this.previewView = previewView;
    }

    public void reset() {
        started = new AtomicBoolean();
    }

    public void startCamera(Context context) {
        // getAndSet tests and claims the flag in one step, so a repeated call before reset returns
        // here without touching the provider.
        if (started.getAndSet(true)) {
            return;
        }
        providerFuture = ProcessCameraProvider.getInstance(context);
        // bindCamera runs on the main thread once the provider future completes; context must also
        // be a LifecycleOwner, or the cast in bindCamera throws and the catch resets the flag.
        providerFuture.addListener(() -> bindCamera(context), ContextCompat.getMainExecutor(context));
    }

    private void bindCamera(Context context) {
        Preview preview;
        CameraSelector cameraSelector;
        try {
            cameraProvider = providerFuture.get();
            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

            if (!cameraProvider.hasCamera(cameraSelector)) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
            }
        } catch (ExecutionException | InterruptedException e) {
            reset();
            return;
        }

        try {
            // Unbinding first leaves only this preview bound when startCamera runs again after
            // reset.
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(
                    (LifecycleOwner) context,
                    cameraSelector,
                    preview);

        } catch (Exception ex) {
            reset();
        }
    }

    public boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public boolean isPermissionPermanentlyDenied(Activity activity) {
        // Also true before the permission was ever requested, because no rationale is due at that
        // point.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
    }

    public boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestCameraPermission(Activity activity) {
        // The result reaches the Activity's onRequestPermissionsResult with request code 4.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
    }

}
