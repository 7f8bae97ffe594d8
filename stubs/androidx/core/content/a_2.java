// Stand-in for androidx ContextCompat as CameraController calls it: the framework's calls.
package androidx.core.content;

import android.content.Context;

import java.util.concurrent.Executor;

public class a_2 {

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** getMainExecutor */
    public static Executor f(Context context) {
        return context.getMainExecutor();
    }
}
