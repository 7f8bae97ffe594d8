package app.core;

import Q2.d_2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.camera.lifecycle.e_2;
import androidx.camera.view.PreviewView;
import androidx.core.app.b_2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import x.U_2;

public class CameraController {

    private AtomicBoolean started = new AtomicBoolean();

    private e_2 cameraProvider;
    private PreviewView previewView;
    private d_2 providerFuture;

    public CameraController(PreviewView previewView) {
        this.previewView = previewView;
    }

    public void reset() {
        started = new AtomicBoolean();
    }

    public void startCamera(Context context) {
        if (started.getAndSet(true)) {
            return;
        }
        providerFuture = e_2.s(context);
        providerFuture.e(() -> bindCamera(context), androidx.core.content.a_2.f(context));
    }

    private void bindCamera(Context context) {
        U_2 preview;
        x.q_2 cameraSelector;
        try {
            cameraProvider = (e_2) providerFuture.get();
            preview = new U_2.a_2().c();
            preview.g0(previewView.getSurfaceProvider());
            cameraSelector = x.q_2.d;

            if (!cameraProvider.w(cameraSelector)) {
                cameraSelector = x.q_2.c;
            }
        } catch (ExecutionException | InterruptedException e) {
            reset();
            return;
        }

        try {
            cameraProvider.A();
            cameraProvider.n(
                    (androidx.lifecycle.m_2) context,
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
        return !b_2.r(activity, Manifest.permission.CAMERA);
    }

    public boolean hasCameraPermission(Context context) {
        return androidx.core.content.a_2.a(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestCameraPermission(Activity activity) {
        b_2.q(activity, new String[]{Manifest.permission.CAMERA}, 4);
    }

}
