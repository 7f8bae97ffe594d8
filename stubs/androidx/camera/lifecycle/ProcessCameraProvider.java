// Stand-in for the CameraX process camera provider as CameraController calls it.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public class ProcessCameraProvider {

    private final Context context;
    private final List<Preview> bound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        this.context = context;
    }

    /** The future is done at once. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(new ProcessCameraProvider(context));
    }

    public boolean hasCamera(CameraSelector selector) {
        return context.getPackageManager().hasSystemFeature(selector.feature());
    }

    public void unbindAll() {
        for (Preview useCase : bound) {
            useCase.bind(null);
        }
        bound.clear();
    }

    /** Fails when the device has no camera for the selector. */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Preview... useCases) {
        if (!hasCamera(selector)) {
            throw new IllegalArgumentException("No camera for " + selector.feature());
        }
        // The owner is ignored in this stub, so use cases stay bound whatever its lifecycle does,
        // unlike CameraX, which runs them with it.
        for (Preview useCase : useCases) {
            useCase.bind(selector);
            bound.add(useCase);
        }
    }
}
