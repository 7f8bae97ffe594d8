// Stand-in for androidx ActivityCompat as CameraController calls it: the framework's calls.
package androidx.core.app;

import android.app.Activity;

public class b_2 {

    /** requestPermissions */
    public static void q(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean r(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
