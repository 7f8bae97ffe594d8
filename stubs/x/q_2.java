// Stand-in for the CameraX camera selector: d is the back camera, c the front one.
package x;

import android.content.pm.PackageManager;

public final class q_2 {

    public static final q_2 c = new q_2(PackageManager.FEATURE_CAMERA_FRONT);
    public static final q_2 d = new q_2(PackageManager.FEATURE_CAMERA);

    private final String feature;

    private q_2(String feature) {
        this.feature = feature;
    }

    /** The package manager feature of the camera this selector picks. */
    public String feature() {
        return feature;
    }

    public boolean isFront() {
        return this == c;
    }
}
