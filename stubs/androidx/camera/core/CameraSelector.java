// Stand-in for the CameraX camera selector: the back and the front camera.
package androidx.camera.core;

import android.content.pm.PackageManager;

public final class CameraSelector {

    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(PackageManager.FEATURE_CAMERA_FRONT);
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(PackageManager.FEATURE_CAMERA);

    private final String feature;

    private CameraSelector(String feature) {
        this.feature = feature;
    }

    /** The package manager feature of the camera this selector picks. */
    public String feature() {
        return feature;
    }

    public boolean isFront() {
        return this == DEFAULT_FRONT_CAMERA;
    }
}
