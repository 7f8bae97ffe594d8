// Stand-in for the listenable future that the CameraX stand-in hands to CameraController.
package Q2;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface d_2<V> extends Future<V> {

    /** addListener: runs the listener on the executor once the future is done. */
    void e(Runnable listener, Executor executor);
}
